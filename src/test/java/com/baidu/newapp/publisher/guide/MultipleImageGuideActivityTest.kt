/*
 * Runs the several-pictures upload flow from start to end under Robolectric, with a plain
 * FragmentActivity as the web page. PickerFactory starts the guide for result, and the guide's
 * button starts H5SelectImageActivity. The picker's answer reaches the page through the JsCallback
 * registered under the tag "g". Each screen is built by hand from the intent the previous screen
 * started, because Robolectric only records a start and does not launch anything. The callback map
 * in AppLoggerProvider is shared between tests, so it is emptied after each one.
 */
package com.baidu.newapp.publisher.guide

import album.AlbumImageAdapter
import album.ImageViewHolder
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.publish.PickerFactory
import bridge.AppLoggerProvider
import bridge.JsCallback
import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType
import com.baidu.newapp.publisher.selectimage.H5SelectImageActivity
import com.wantalk.xiaoyan.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.DevicePictures
import testutil.turnMainLooperUntil

/** The page's upload picker with no pictures yet opens the several-pictures guide, whose button opens the album. */
@RunWith(RobolectricTestRunner::class)
class MultipleImageGuideActivityTest {

    /**
     * Runs after every test, so a callback registered under a tag can never answer a picker in a
     * later test.
     */
    @After
    fun dropCallbacks() {
        AppLoggerProvider.callbacks().clear()
    }

    @Test
    fun theGuideShowsThePagesExamplesOpensTheAlbumForThePageAndClosesOnceTheAlbumSendsThePictures() {
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The empty images array makes the picker open the guide instead of the album. The two
        // example URLs should fill two of the guide's example slots and leave the third hidden.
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
        // The guide's button must carry the tag, the app id and the multiple-upload flag into the
        // album, because the album answers the page by that tag.
        val album = shadowOf(guide).nextStartedActivityForResult
        assertEquals(H5SelectImageActivity::class.java.name, album.intent.component!!.className)
        assertTrue(album.intent.getBooleanExtra("intent_key_agent_multiple_images_upload", false))
        assertEquals("g", album.intent.getStringExtra("intent_key_callback_tag"))
        assertEquals(7, album.intent.getIntExtra("intent_key_app_id", 0))

        // the user picks a picture, it is uploaded, and closing the album sends it to the page: the guide closes
        val app = RuntimeEnvironment.getApplication()
        DevicePictures.register().add(app, "green.jpg", "Camera", Color.GREEN)
        val answers = mutableListOf<String>()
        AppLoggerProvider.callbacks()["g"] = JsCallback { answers += it }
        // Read permission is granted before the picker is built. The wait asks for more than one
        // grid item because the first cell is the camera cell and the pictures arrive on later
        // looper turns.
        shadowOf(app).grantPermissions(kb.AlbumSlideController.READ_PERMISSION)
        val picker = Robolectric.buildActivity(H5SelectImageActivity::class.java, album.intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.ugc_item_gridview)
        turnMainLooperUntil { (grid.adapter?.itemCount ?: 0) > 1 }
        // Views for the cells exist only after measure and layout, so without this step
        // findViewHolderForAdapterPosition(1), the first picture after the camera cell, would be
        // null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 2400)
        (grid.findViewHolderForAdapterPosition(1) as ImageViewHolder).checkedMark.performClick()
        val adapter = grid.adapter as AlbumImageAdapter
        turnMainLooperUntil { adapter.selectedModels.none { it.status == AlbumBottomImageSelectType.LOADING } }
        // The guide must stay open while the upload runs, and close only once the album has sent
        // the page its one answer.
        assertFalse(guide.isFinishing)
        picker.findViewById<View>(R.id.ugc_close).performClick()
        assertEquals(1, answers.size)
        assertTrue(picker.isFinishing)
        assertTrue(guide.isFinishing)
    }
}
