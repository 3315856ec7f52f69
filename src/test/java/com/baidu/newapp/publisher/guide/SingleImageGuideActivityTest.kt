/*
 * Checks that openUploader on a plain FragmentActivity starts the one-picture guide for result,
 * and that the guide, built from that intent, shows its single example and finishes from its copy
 * button.
 */
package com.baidu.newapp.publisher.guide

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.publish.PickerFactory
import com.wantalk.xiaoyan.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The page's one-picture uploader opens the one-picture guide, whose close button closes it. */
@RunWith(RobolectricTestRunner::class)
class SingleImageGuideActivityTest {

    @Test
    fun theGuideBuildsItsViewAndItsCloseButtonClosesIt() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // There is only one example URL, so only the first example slot is expected to show.
        val params = JSONObject().put("avatarSizeLimit", 512).put("examples", JSONArray().put("https://example.org/s1.jpg"))
        PickerFactory.create().openUploader(page, params, "s")
        // The guide is read from the page's recorded start and must use request code 101, not the
        // 100 used by the several-pictures guide.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(101, started.requestCode)

        val guide = Robolectric.buildActivity(SingleImageGuideActivity::class.java, started.intent).setup().get()
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.exampleImage).visibility)
        guide.findViewById<View>(R.id.tvCopy).performClick()
        assertTrue(guide.isFinishing)
    }
}
