/*
 * Binds two characters into an AdoreCharacterListItemView inside a bare Robolectric activity, then
 * taps the second row. The test expects the click listener to receive the row's position with its
 * character, and the adapter's copy of that item to lose its selected mark.
 */
package com.baidu.xiaoyan.home.chat.adore

import android.app.Activity
import android.view.ViewGroup
import com.baidu.newapp.list.ui.RefreshView
import com.baidu.xiaoyan.R
import model.AdoreCharacter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AdoreCharacterListItemViewTest {

    @Test
    fun tappingAFollowedCharacterClearsItsMarkAndReportsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val strip = AdoreCharacterListItemView(activity)
        activity.setContentView(strip, ViewGroup.LayoutParams(1080, 400))
        val clicks = mutableListOf<Pair<Int, AdoreCharacter>>()
        strip.onClickListener = { pos, character -> clicks += pos to character }
        val lin = AdoreCharacter("1001", "Lin Xia", null, msgCount = 2, selected = 1)
        strip.setItems(listOf(AdoreCharacter("1002", "Rowe", null), lin))
        val list = strip.findViewById<RefreshView>(R.id.adore_list)
        assertFalse(list.pullDownEnabled)
        // Pending main-looper work runs first. After that, a manual measure and layout give the
        // RecyclerView row children that performClick can reach.
        ShadowLooper.idleMainLooper()
        list.recyclerView.measure(1080, 400)
        list.recyclerView.layout(0, 0, 1080, 400)

        list.recyclerView.getChildAt(1).performClick()
        assertEquals(listOf(1 to lin), clicks)
        // The tapped item at index 1 went in with selected = 1 and must read 0 afterwards.
        assertEquals(0, strip.listAdapter.items[1].selected)
    }
}
