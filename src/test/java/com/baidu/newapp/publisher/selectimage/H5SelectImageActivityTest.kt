/*
 * Drives the web page's picture picker from start to finish under Robolectric. A plain page
 * activity starts the picker through startSelectImage, openUploaderWithResult or openCropPage, and
 * the test captures the intent it would launch. The test builds H5SelectImageActivity from that
 * intent, clicks cells in its grid, and collects the JSON the picker sends back through a
 * JsCallback stored in AppLoggerProvider.callbacks() under the key the page passed. openPicker
 * grants the read permission and waits for the album to load. cellOf lays the grid out so that its
 * view holders exist, then maps a file to its cell. Each test registers its own pictures with
 * DevicePictures before the picker opens.
 */
package com.baidu.newapp.publisher.selectimage

import album.AlbumImageAdapter
import album.ImageViewHolder
import album.fragment.AlbumFragment
import album.fragment.BottomPopupDialog
import album.fragment.startSelectImage
import android.app.Activity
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
import app.agent.AgentBridgeHolder
import app.publish.PickerFactory
import bridge.AppLoggerProvider
import bridge.JsCallback
import com.baidu.newapp.album.activity.LocalPhotoPreviewActivity
import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.baidu.newapp.album.interfaces.utils.AlbumBottomImageSelectType
import com.baidu.newapp.photo.ui.PhotoEditActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testutil.DevicePictures
import testutil.turnMainLooperUntil
import java.io.File

/** The web page's picture picker, opened as the page's bridge opens it, answering through the page's callback. */
@RunWith(RobolectricTestRunner::class)
class H5SelectImageActivityTest {

    /**
     * A getter, so each access reads the application Robolectric created for the running test
     * rather than one kept from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun dropCallbacks() {
        // The callback map is shared and keyed by the string each test hands the picker, so
        // clearing it keeps a callback stored under a key such as "t" from receiving answers in
        // the next test.
        AppLoggerProvider.callbacks().clear()
    }

    private fun openPicker(intent: android.content.Intent): Pair<H5SelectImageActivity, RecyclerView> {
        // The permission is granted before setup() runs the create/start/resume lifecycle, so the
        // picker already holds it when it first builds the album.
        shadowOf(app).grantPermissions(kb.AlbumSlideController.READ_PERMISSION)
        val picker = Robolectric.buildActivity(H5SelectImageActivity::class.java, intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.ugc_item_gridview)
        // The wait is for more than one item because position 0 is the camera cell. A count of 1
        // means no picture has been loaded into the grid yet.
        turnMainLooperUntil { (grid.adapter?.itemCount ?: 0) > 1 }
        return picker to grid
    }

    /** The grid's cell of the picture at [file] (the camera cell stands first). */
    private fun cellOf(grid: RecyclerView, file: File): ImageViewHolder {
        // A RecyclerView binds view holders only after measure and layout. Without these calls
        // findViewHolderForAdapterPosition would have nothing to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 2400)
        val adapter = grid.adapter as AlbumImageAdapter
        val index = adapter.allImages.indexOfFirst { (it as ImageStruct).path == file.path }
        // The +1 skips the camera cell at position 0. If a picture has index 0 in allImages, it
        // sits at adapter position 1. An unmatched path gives -1, which maps to position 0.
        return grid.findViewHolderForAdapterPosition(index + 1) as ImageViewHolder
    }

    @Test
    fun aPickedPictureGoesToThePagesCallbackAndThePickerCloses() {
        val pictures = DevicePictures.register()
        // The two pictures go into different buckets, "Camera" and "Shots". The later count of 3
        // (camera cell plus both pictures) shows that the grid lists pictures from both buckets.
        val red = pictures.add(app, "red.jpg", "Camera", Color.RED)
        pictures.add(app, "blue.jpg", "Shots", Color.BLUE)
        val answers = mutableListOf<String>()
        // The key "t" is the last argument of the startSelectImage call below, which is how the
        // picker's answer reaches this list.
        AppLoggerProvider.callbacks()["t"] = JsCallback { answers += it }
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // the page's openImageSelect: one picture, no clip, no upload
        startSelectImage(page, 1, false, 0f, false, 0, 0f, "t")
        // Robolectric does not actually launch the activity. The shadow only records the intent
        // and request code, and the test then builds the picker from that intent.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(1, started.requestCode)
        val (picker, grid) = openPicker(started.intent)
        assertEquals(3, grid.adapter!!.itemCount)

        val confirm = picker.findViewById<TextView>(R.id.ugc_confirm)
        // The check mark selects the picture. A tap on the thumbnail would open the preview
        // instead, as a later test shows.
        cellOf(grid, red).checkedMark.performClick()
        // Idling runs the UI updates queued by the click, so the confirm button's text is current
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("Done (1)", confirm.text.toString())
        confirm.performClick()
        // The answer reaches the callback asynchronously, so the test turns the main looper until
        // the first answer arrives.
        turnMainLooperUntil { answers.isNotEmpty() }

        val picked = JSONObject(answers.single()).getJSONArray("localImages")
        assertEquals(1, picked.length())
        assertEquals(Uri.fromFile(red).toString(), picked.getJSONObject(0).getString("localUrl"))
        assertEquals(40, picked.getJSONObject(0).getInt("width"))
        // isFinishing shows that the picker ended itself after answering the page.
        assertTrue(picker.isFinishing)
    }

    @Test
    fun recreatedThePickerKeepsOneAlbumWhichStillAnswersThePage() {
        val red = DevicePictures.register().add(app, "red.jpg", "Camera", Color.RED)
        val answers = mutableListOf<String>()
        AppLoggerProvider.callbacks()["t"] = JsCallback { answers += it }
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        startSelectImage(page, 1, false, 0f, false, 0, 0f, "t")
        shadowOf(app).grantPermissions(kb.AlbumSlideController.READ_PERMISSION)
        // Only the intent from the page's start call is used. The page is never told about the
        // result in this test.
        val controller = Robolectric.buildActivity(H5SelectImageActivity::class.java, shadowOf(page).nextStartedActivityForResult.intent).setup()
        // recreate() destroys the activity and builds a new one, as a configuration change would.
        // controller.get() then returns the new instance.
        controller.recreate()
        val picker = controller.get()
        // Exactly one AlbumFragment means the restored fragment was not joined by a second one
        // added in the new onCreate.
        assertEquals(1, picker.supportFragmentManager.fragments.count { it is AlbumFragment })

        // The grid is looked up on the recreated activity, because views from the destroyed
        // instance would no longer be on screen.
        val grid = picker.findViewById<RecyclerView>(R.id.ugc_item_gridview)
        turnMainLooperUntil { (grid.adapter?.itemCount ?: 0) > 1 }
        cellOf(grid, red).checkedMark.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        picker.findViewById<TextView>(R.id.ugc_confirm).performClick()
        turnMainLooperUntil { answers.isNotEmpty() }
        assertTrue(picker.isFinishing)
    }

    @Test
    fun aPictureTakenWhileThePickerWasAwayIsInTheGridWhenItComesBack() {
        val pictures = DevicePictures.register()
        pictures.add(app, "red.jpg", "Camera", Color.RED)
        AppLoggerProvider.callbacks()["t"] = JsCallback { }
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        startSelectImage(page, 1, false, 0f, false, 0, 0f, "t")
        shadowOf(app).grantPermissions(kb.AlbumSlideController.READ_PERMISSION)
        val controller = Robolectric.buildActivity(H5SelectImageActivity::class.java, shadowOf(page).nextStartedActivityForResult.intent).setup()
        val grid = controller.get().findViewById<RecyclerView>(R.id.ugc_item_gridview)
        turnMainLooperUntil { (grid.adapter?.itemCount ?: 0) > 1 }
        // Camera cell plus the one red picture.
        assertEquals(2, grid.adapter!!.itemCount)

        // the user leaves for the camera and comes back with a new picture
        controller.pause()
        // The picture is added while the picker is paused, so the only way it can reach the grid
        // is a reload when the picker resumes.
        pictures.add(app, "blue.jpg", "Camera", Color.BLUE)
        controller.resume()
        // The wait is given 5_000 as its limit for the reload after resume to bring in the new
        // picture.
        turnMainLooperUntil(5_000) { grid.adapter!!.itemCount > 2 }
        assertEquals(3, grid.adapter!!.itemCount)
    }

    @Test
    fun inMultiUploadEachPickIsUploadedAndCheckedAndClosingWaitsForTheUploads() {
        val pictures = DevicePictures.register()
        val green = pictures.add(app, "green.jpg", "Camera", Color.GREEN)
        // A 10×10 black JPEG is written to the cache folder. It is the pick the uploader later
        // refuses as too small.
        val tiny = File(app.cacheDir, "tiny.jpg").also { file ->
            val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).also { Canvas(it).drawColor(Color.BLACK) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // The small picture is inserted straight into the media store in its own bucket "Small",
        // so it shows in the grid next to green.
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
        // Both picks are LOADING right after their clicks, with no looper turn in between.
        // Checking a picture is what starts its upload.
        assertEquals(listOf(AlbumBottomImageSelectType.LOADING, AlbumBottomImageSelectType.LOADING), adapter.selectedModels.map { it.status })
        // while a picture uploads the album refuses to close
        picker.findViewById<View>(R.id.ugc_close).performClick()
        // The close button shows the "photo loading" toast and leaves the picker open while any
        // pick is still LOADING.
        assertEquals(app.getString(R.string.ugc_album_photo_loading), ShadowToast.getTextOfLatestToast())
        assertFalse(picker.isFinishing)

        // The test waits until every upload has settled into a final status.
        turnMainLooperUntil { adapter.selectedModels.none { it.status == AlbumBottomImageSelectType.LOADING } }
        // Keying by the Uri's last path segment gives 2 entries, which shows the two settled picks
        // are different files rather than one picture counted twice.
        val byPath = adapter.selectedModels.associateBy { Uri.parse(it.uriStr).lastPathSegment }
        // single() demands exactly one NORMAL and exactly one FAILED pick. Any other split fails
        // the test.
        val passed = adapter.selectedModels.single { it.status == AlbumBottomImageSelectType.NORMAL }
        val refused = adapter.selectedModels.single { it.status == AlbumBottomImageSelectType.FAILED }
        assertEquals(2, byPath.size)
        assertTrue(passed.isPassedData)
        assertEquals("The picture is too small", refused.content)

        // With no upload pending, close now answers the page. Only the passed pick is sent,
        // carrying its uploaded address as url.
        picker.findViewById<View>(R.id.ugc_close).performClick()
        val sent = JSONObject(answers.single()).getJSONArray("localImages")
        assertEquals(1, sent.length())
        assertEquals(passed.bosUrl, sent.getJSONObject(0).getString("url"))
        // The address must start with the test server's URL followed by "/upload/". This shows the
        // upload really went to that server.
        assertTrue(passed.bosUrl!!.startsWith(server.AppServer.get().url() + "/upload/"))
        assertTrue(picker.isFinishing)
    }

    @Test
    fun aTappedPictureOpensThePreviewWhosePickComesBackToTheAlbumAndItsDoneSendsItToThePage() {
        val pictures = DevicePictures.register()
        val red = pictures.add(app, "red.jpg", "Camera", Color.RED)
        val blue = pictures.add(app, "blue.jpg", "Camera", Color.BLUE)
        val answers = mutableListOf<String>()
        AppLoggerProvider.callbacks()["p"] = JsCallback { answers += it }
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The limit here is 3 pictures, so picking both pictures stays within it.
        startSelectImage(page, 3, false, 0f, false, 0, 0f, "p")
        val (picker, grid) = openPicker(shadowOf(page).nextStartedActivityForResult.intent)
        // These are the paths in grid order. The preview's page index is expected to match a
        // picture's position in this list.
        val shown = (grid.adapter as AlbumImageAdapter).allImages.map { (it as ImageStruct).path }

        // a tap on a picture (not its check box) opens the preview on it, paging through the album
        fun preview(file: File): Pair<android.content.Intent, LocalPhotoPreviewActivity> {
            cellOf(grid, file).thumbnail.performClick()
            val started = shadowOf(picker).nextStartedActivityForResult.intent
            assertEquals(LocalPhotoPreviewActivity::class.java.name, started.component!!.className)
            return started to Robolectric.buildActivity(LocalPhotoPreviewActivity::class.java, started).setup().get()
        }
        val (first, shownBlue) = preview(blue)
        // The pager holds both pictures and no camera cell, so it pages through the whole album.
        assertEquals(2, shownBlue.viewpager.adapter!!.count)
        assertEquals(shown.indexOf(blue.path), shownBlue.viewpager.currentItem)
        shownBlue.selectView.performClick()
        // The finish button shows the string resource's text followed by the pick count, here 1.
        assertEquals(app.getString(2132216191) + "(1)", shownBlue.finishBtn.text.toString())

        // its back button hands the pick to the album, which stays open with it
        shownBlue.backBtn.performClick()
        assertTrue(shownBlue.isFinishing)
        // Robolectric does not pass results between activities built separately. The preview's
        // result code and intent are handed to the picker by hand, paired with the intent that
        // started the preview.
        shadowOf(picker).receiveResult(first, shadowOf(shownBlue).resultCode, shadowOf(shownBlue).resultIntent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // After the back button, the pick made in the preview is counted in the album, and the
        // album stays open.
        assertEquals("Done (1)", picker.findViewById<TextView>(R.id.ugc_confirm).text.toString())
        assertFalse(picker.isFinishing)

        // the preview's done with a second pick: the page gets both and the picker closes
        val (second, shownRed) = preview(red)
        shownRed.selectView.performClick()
        // The finish button ends the preview with RESULT_OK. Once the picker receives that result,
        // it answers the page and closes.
        shownRed.finishBtn.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(shownRed).resultCode)
        shadowOf(picker).receiveResult(second, Activity.RESULT_OK, shadowOf(shownRed).resultIntent)
        turnMainLooperUntil { answers.isNotEmpty() }
        val sent = JSONObject(answers.single()).getJSONArray("localImages")
        // Blue comes before red because that is the order the two pictures were picked, not their
        // order in the grid.
        assertEquals(listOf(blue, red).map { Uri.fromFile(it).toString() }, (0 until sent.length()).map { sent.getJSONObject(it).getString("localUrl") })
        assertTrue(picker.isFinishing)
    }

    @Test
    fun aPortraitForTheCropPageUploadsUnderTheProgressDialogAndThenOpensTheEditor() {
        val face = DevicePictures.register().add(app, "face.jpg", "Camera", Color.YELLOW)
        AppLoggerProvider.callbacks()["c"] = JsCallback { }
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the detail page's crop call: the picker cutting a portrait
        AgentBridgeHolder.Instance.get().openCropPage(page, JSONObject().put("appId", 7).put("avatarSizeLimit", 512), "c")
        // The crop path launches the picker with a plain startActivity, so the intent is read with
        // nextStartedActivity instead of the for-result variant.
        val (picker, grid) = openPicker(shadowOf(page).nextStartedActivity)

        cellOf(grid, face).checkedMark.performClick()
        picker.findViewById<TextView>(R.id.ugc_confirm).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Confirming opens a BottomPopupDialog, which is showing while the portrait uploads.
        assertTrue(dialog is BottomPopupDialog)
        assertTrue(dialog.isShowing)
        // it can't be closed by the user while the picture uploads
        dialog.onBackPressed()
        // A back press leaves the dialog showing, so the user cannot dismiss it in the middle of
        // the upload.
        assertTrue(dialog.isShowing)

        turnMainLooperUntil { !dialog.isShowing }
        // Once the dialog closes, the picker starts PhotoEditActivity for a result.
        val editor = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(PhotoEditActivity::class.java.name, editor.component!!.className)
    }

    @Test
    fun withUploadThePageGetsEachPicturesAddressAndARefusedOnesError() {
        val pictures = DevicePictures.register()
        val green = pictures.add(app, "green.jpg", "Camera", Color.GREEN)
        // The file contains text but carries a .jpg name, so it cannot be decoded as a picture.
        val broken = File(File(app.cacheDir, "Camera"), "broken.jpg").apply { writeText("not a picture") }
        pictures.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, broken.path)
            put(MediaStore.Images.Media.SIZE, broken.length())
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // The bucket id is the hashCode of "Camera", with "Camera" as the bucket's display
            // name.
            put(MediaStore.Images.Media.BUCKET_ID, "Camera".hashCode().toString())
            put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera")
        })
        val answers = mutableListOf<String>()
        AppLoggerProvider.callbacks()["u"] = JsCallback { answers += it }
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the page's openImageSelect with needUpload
        startSelectImage(page, 2, false, 0f, true, 0, 0f, "u", h5Ext = "{\"k\":1}")
        val (picker, grid) = openPicker(shadowOf(page).nextStartedActivityForResult.intent)

        cellOf(grid, green).checkedMark.performClick()
        cellOf(grid, broken).checkedMark.performClick()
        picker.findViewById<TextView>(R.id.ugc_confirm).performClick()
        // the local pictures first, then each upload's answer
        turnMainLooperUntil { answers.size == 3 }
        assertEquals(2, JSONObject(answers[0]).getJSONArray("localImages").length())
        assertTrue(picker.isFinishing)
        // Keying by localUrl lets the checks pass whichever upload answers first.
        val byFile = answers.drop(1).map { JSONObject(it) }.associateBy { it.getString("localUrl") }

        val uploaded = byFile.getValue(Uri.fromFile(green).toString())
        assertTrue(uploaded.getString("url").startsWith(server.AppServer.get().url() + "/upload/"))
        // A status of 1 marks a successful upload. The upload answer also repeats the picture's
        // width and the page's h5Ext object.
        assertEquals(1, uploaded.getInt("status"))
        assertEquals(40, uploaded.getInt("width"))
        assertEquals(1, uploaded.getJSONObject("h5Ext").getInt("k"))
        val refused = byFile.getValue(Uri.fromFile(broken).toString())
        // A refused pick carries errorCode 40031 and a non-empty errorMsg, and has no url field.
        assertEquals(40031, refused.getInt("errorCode"))
        assertTrue(refused.getString("errorMsg").isNotEmpty())
        assertFalse(refused.has("url"))
    }
}
