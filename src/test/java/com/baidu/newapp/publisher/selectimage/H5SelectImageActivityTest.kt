package com.baidu.newapp.publisher.selectimage

import album.AlbumImageAdapter
import album.ImageViewHolder
import album.fragment.startSelectImage
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.publish.PickerFactory
import bridge.AppLoggerProvider
import bridge.JsCallback
import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType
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
import org.robolectric.shadows.ShadowToast
import testutil.DevicePictures
import testutil.turnMainLooperUntil
import java.io.File

/** The web page's picture picker, opened as the page's bridge opens it, answering through the page's callback. */
@RunWith(RobolectricTestRunner::class)
class H5SelectImageActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun dropCallbacks() {
        AppLoggerProvider.callbacks().clear()
    }

    private fun openPicker(intent: android.content.Intent): Pair<H5SelectImageActivity, RecyclerView> {
        shadowOf(app).grantPermissions(kb.AlbumSlideController.READ_PERMISSION)
        val picker = Robolectric.buildActivity(H5SelectImageActivity::class.java, intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.ugc_item_gridview)
        turnMainLooperUntil { (grid.adapter?.itemCount ?: 0) > 1 }
        return picker to grid
    }

    /** The grid's cell of the picture at [file] (the camera cell stands first). */
    private fun cellOf(grid: RecyclerView, file: File): ImageViewHolder {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 2400)
        val adapter = grid.adapter as AlbumImageAdapter
        val index = adapter.allImages.indexOfFirst { (it as ImageStruct).path == file.path }
        return grid.findViewHolderForAdapterPosition(index + 1) as ImageViewHolder
    }

    @Test
    fun aPickedPictureGoesToThePagesCallbackAndThePickerCloses() {
        val pictures = DevicePictures.register()
        val red = pictures.add(app, "red.jpg", "Camera", Color.RED)
        pictures.add(app, "blue.jpg", "Shots", Color.BLUE)
        val answers = mutableListOf<String>()
        AppLoggerProvider.callbacks()["t"] = JsCallback { answers += it }
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // the page's openImageSelect: one picture, no clip, no upload
        startSelectImage(page, 1, false, 0f, false, 0, 0f, "t")
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(1, started.requestCode)
        val (picker, grid) = openPicker(started.intent)
        assertEquals(3, grid.adapter!!.itemCount)

        val confirm = picker.findViewById<TextView>(R.id.ugc_confirm)
        cellOf(grid, red).checkedMark.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Done (1)", confirm.text.toString())
        confirm.performClick()
        turnMainLooperUntil { answers.isNotEmpty() }

        val picked = JSONObject(answers.single()).getJSONArray("localImages")
        assertEquals(1, picked.length())
        assertEquals(Uri.fromFile(red).toString(), picked.getJSONObject(0).getString("localUrl"))
        assertEquals(40, picked.getJSONObject(0).getInt("width"))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun inMultiUploadEachPickIsUploadedAndCheckedAndClosingWaitsForTheUploads() {
        val pictures = DevicePictures.register()
        val green = pictures.add(app, "green.jpg", "Camera", Color.GREEN)
        val tiny = File(app.cacheDir, "tiny.jpg").also { file ->
            val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).also { Canvas(it).drawColor(Color.BLACK) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        pictures.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, tiny.path)
            put(MediaStore.Images.Media.SIZE, tiny.length())
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.BUCKET_ID, "2")
            put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Small")
        })
        val answers = mutableListOf<String>()
        AppLoggerProvider.callbacks()["m"] = JsCallback { answers += it }
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // the page's upload picker with pictures already on the page opens the album at once, in multi-upload
        PickerFactory.create().openUploaderWithResult(page, JSONObject().put("images", JSONArray().put("u1")).put("sizeLimit", 500), false, "m")
        val (picker, grid) = openPicker(shadowOf(page).nextStartedActivityForResult.intent)
        val adapter = grid.adapter as AlbumImageAdapter

        cellOf(grid, green).checkedMark.performClick()
        cellOf(grid, tiny).checkedMark.performClick()
        assertEquals(listOf(AlbumBottomImageSelectType.LOADING, AlbumBottomImageSelectType.LOADING), adapter.selectedModels.map { it.status })
        // while a picture uploads the album refuses to close
        picker.findViewById<View>(R.id.ugc_close).performClick()
        assertEquals(app.getString(R.string.ugc_album_photo_loading), ShadowToast.getTextOfLatestToast())
        assertFalse(picker.isFinishing)

        turnMainLooperUntil { adapter.selectedModels.none { it.status == AlbumBottomImageSelectType.LOADING } }
        val byPath = adapter.selectedModels.associateBy { Uri.parse(it.uriStr).lastPathSegment }
        val passed = adapter.selectedModels.single { it.status == AlbumBottomImageSelectType.NORMAL }
        val refused = adapter.selectedModels.single { it.status == AlbumBottomImageSelectType.FAILED }
        assertEquals(2, byPath.size)
        assertTrue(passed.isPassedData)
        assertEquals("The picture is too small", refused.content)

        picker.findViewById<View>(R.id.ugc_close).performClick()
        val sent = JSONObject(answers.single()).getJSONArray("localImages")
        assertEquals(1, sent.length())
        assertEquals(passed.bosUrl, sent.getJSONObject(0).getString("url"))
        assertTrue(passed.bosUrl!!.startsWith(server.AppServer.get().url() + "/upload/"))
        assertTrue(picker.isFinishing)
    }
}
