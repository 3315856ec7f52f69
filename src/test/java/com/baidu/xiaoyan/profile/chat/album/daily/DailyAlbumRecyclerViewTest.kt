/*
 * Two view-level checks. DailyAlbumRecyclerView gets two MediaTypeConfig entries and is measured
 * and laid out so both items bind; the test reads each item's video icon, then clicks the first
 * and expects its action to run and exactly one new UBC event with page "rolecard" and value
 * "album". ProfileCompanionInfoView.bindLevel returns false for these arguments but still sets the
 * companion day count text.
 */
package com.baidu.xiaoyan.profile.chat.album.daily

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.companion.profile.MediaTypeConfig
import com.baidu.ubc.UBCManager
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.profile.chat.view.ProfileCompanionInfoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyAlbumRecyclerViewTest {

    @Test
    fun tappingADailyItemLogsTheAlbumAndRunsItsAction() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = DailyAlbumRecyclerView(activity)
        activity.setContentView(list, ViewGroup.LayoutParams(1080, 600))
        var opened = 0
        list.setAlbumList("1001", listOf(
            MediaTypeConfig().apply { label = "https://img.example/v.png"; action = { opened++ } },
            MediaTypeConfig().apply { type = "image"; label = "https://img.example/i.png" }
        ))
        // Raw ints given as measure specs carry mode UNSPECIFIED; layout then fixes the bounds at
        // 1080×600.
        list.measure(1080, 600)
        list.layout(0, 0, 1080, 600)
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.iv_video_icon).visibility)
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.iv_video_icon).visibility)

        // Events are counted before the click so only new ones are read; single() fails if the
        // click logs none or more than one.
        val before = UBCManager.getInstance().events.size
        list.getChildAt(0).performClick()
        assertEquals(1, opened)
        val logged = UBCManager.getInstance().events.drop(before).single().content
        assertEquals("rolecard", logged.getString("page"))
        assertEquals("album", logged.getString("value"))
    }

    @Test
    fun companionDaysShowEvenWithoutALevelIcon() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val info = ProfileCompanionInfoView(activity)
        assertFalse(info.bindLevel(12, "3"))
        assertEquals("12", info.findViewById<TextView>(R.id.profile_companionship_day_num).text.toString())
    }
}
