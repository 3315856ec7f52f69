package com.baidu.newapp.publisher.guide

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.publish.PickerFactory
import com.baidu.newapp.publisher.selectimage.H5SelectImageActivity
import com.baidu.searchbox.bdeventbus.BdEventBus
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
import photoedit.ChunkCache

/** The page's upload picker with no pictures yet opens the several-pictures guide, whose button opens the album. */
@RunWith(RobolectricTestRunner::class)
class MultipleImageGuideActivityTest {

    @Test
    fun theGuideShowsThePagesExamplesAndOpensTheAlbumForThePage() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val params = JSONObject().put("images", JSONArray()).put("sizeLimit", 300).put("appId", 7)
            .put("title", "Your photos").put("examples", JSONArray().put("https://example.org/u1.jpg").put("https://example.org/u2.jpg"))
        PickerFactory.create().openUploaderWithResult(page, params, true, "g")
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(100, started.requestCode)

        val guide = Robolectric.buildActivity(MultipleImageGuideActivity::class.java, started.intent).setup().get()
        assertEquals("Your photos", guide.findViewById<android.widget.TextView>(R.id.guideTitle).text.toString())
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.exampleImage2).visibility)
        assertEquals(View.GONE, guide.findViewById<View>(R.id.exampleImage3).visibility)

        guide.findViewById<View>(R.id.confirmBtnLl).performClick()
        val album = shadowOf(guide).nextStartedActivityForResult
        assertEquals(H5SelectImageActivity::class.java.name, album.intent.component!!.className)
        assertTrue(album.intent.getBooleanExtra("intent_key_agent_multiple_images_upload", false))
        assertEquals("g", album.intent.getStringExtra("intent_key_callback_tag"))
        assertEquals(7, album.intent.getIntExtra("intent_key_app_id", 0))

        // the upload it opened is over: the guide closes
        BdEventBus.getDefault().post(ChunkCache())
        assertTrue(guide.isFinishing)
    }
}
