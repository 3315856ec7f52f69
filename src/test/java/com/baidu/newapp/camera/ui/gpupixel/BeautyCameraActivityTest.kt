/*
 * Drives the album picker and the beauty camera under Robolectric: openPicker puts a red device
 * picture in the album, grants read and camera permissions, starts the picker from a throwaway
 * page and taps the grid's first cell, so each test can check which camera the picker then asked
 * for. The "camera" entry of cloud_config picks that camera. reset empties that entry and clears
 * the logger callbacks after every test, so one test's switch or listener never reaches the next.
 * The settings test builds the camera alone and reads back what its dialog writes to the default
 * shared preferences.
 */
package com.baidu.newapp.camera.ui.gpupixel

import album.fragment.startSelectImage
import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import bridge.AppLoggerProvider
import bridge.JsCallback
import com.baidu.newapp.camera.beauty.panel.BeautyDialog
import com.baidu.newapp.camera.beauty.panel.BeautyType
import com.baidu.newapp.camera.ui.CameraActivity
import com.baidu.newapp.publisher.selectimage.H5SelectImageActivity
import com.wantalk.xiaoyan.R
import kvstore.KvStoreProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testutil.DevicePictures
import testutil.turnMainLooperUntil
import java.io.File

/** The picker's camera cell opens the camera the server's switch names; the beauty camera's photo and settings. */
@RunWith(RobolectricTestRunner::class)
class BeautyCameraActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        // An empty JSON object has no beauty_enable key, and the switch-off test relies on that to
        // get the plain camera.
        KvStoreProvider.get("cloud_config").putString("camera", "{}")
        // Listeners are registered under the callback name "t" that openPicker passes on, so
        // clearing them keeps an old listener from catching a later test's answers.
        AppLoggerProvider.callbacks().clear()
        // the shutters share one throttle window: leave it open for the next test
        Thread.sleep(1100)
    }

    /** The page's picture picker, its pictures loaded; the grid's first cell is the camera. */
    private fun openPicker(): H5SelectImageActivity {
        DevicePictures.register().add(app, "red.jpg", "Camera", Color.RED)
        // Both permissions are granted before the picker starts, so neither the album load nor the
        // camera cell stops at a permission prompt.
        shadowOf(app).grantPermissions(kb.AlbumSlideController.READ_PERMISSION, Manifest.permission.CAMERA)
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The launch goes out as a start-for-result from page, and the next line builds the picker
        // from that intent; "t" is the callback name the first test listens under.
        startSelectImage(page, 1, false, 0f, false, 0, 0f, "t")
        val picker = Robolectric.buildActivity(H5SelectImageActivity::class.java, shadowOf(page).nextStartedActivityForResult.intent).setup().get()
        val grid = picker.findViewById<RecyclerView>(R.id.ugc_item_gridview)
        // The album loads asynchronously; more than one item means the camera cell and at least
        // one picture are in the adapter.
        turnMainLooperUntil { (grid.adapter?.itemCount ?: 0) > 1 }
        // An exact 1080x2400 measure and layout make the RecyclerView create its rows, without
        // which findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 2400)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Idling runs what the click posted, so the camera's start is recorded before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle()
        return picker
    }

    @Test
    fun withTheSwitchOnTheCameraCellOpensTheBeautyCameraWhosePhotoReachesThePage() {
        KvStoreProvider.get("cloud_config").putString("camera", """{"beauty_enable":"1"}""")
        val answers = mutableListOf<String>()
        AppLoggerProvider.callbacks()["t"] = JsCallback { answers += it }
        val picker = openPicker()
        val started = shadowOf(picker).nextStartedActivityForResult
        assertEquals(BeautyCameraActivity::class.java.name, started.intent.component!!.className)

        // The camera is built from the very intent the picker sent, so whatever extras the picker
        // set reach it.
        val camera = Robolectric.buildActivity(BeautyCameraActivity::class.java, started.intent).setup().get()
        camera.findViewById<View>(R.id.takePicture).performClick()
        // The shutter completes asynchronously; the activity finishing marks that its result is
        // set.
        turnMainLooperUntil { camera.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val photo = shadowOf(camera).resultIntent.getParcelableExtra<Uri>("uri")!!
        assertTrue(photo.path!!.endsWith(".jpg"))

        // the photo goes back to the picker, which hands it to the page at once
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(camera).resultIntent)
        // The page's answer arrives through the "t" callback only after the picker has handled the
        // returned photo.
        turnMainLooperUntil { answers.isNotEmpty() }
        val sent = JSONObject(answers.single()).getJSONArray("localImages").getJSONObject(0)
        // The entry sent to the page points at the camera's own file, as a file URI built from the
        // returned path.
        assertEquals(Uri.fromFile(File(photo.path!!)).toString(), sent.getString("localUrl"))
        assertEquals(640, sent.getInt("width"))
    }

    @Test
    fun withTheSwitchOffTheCameraCellOpensThePlainCamera() {
        val picker = openPicker()
        // No switch was set, so reset's empty config applies and the plain camera is chosen.
        assertEquals(CameraActivity::class.java.name, shadowOf(picker).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun theBeautySettingsAreKeptWhenTheirDialogCloses() {
        val camera = Robolectric.buildActivity(BeautyCameraActivity::class.java).setup().get()
        camera.findViewById<View>(R.id.beauty_gallery).performClick()
        val dialog = ShadowDialog.getLatestDialog() as BeautyDialog
        // the defaults stand until the user moves a slider
        assertEquals(10, dialog.sliders[BeautyType.WHITENING]!!.progress)
        // Progress 50 is read back below as 0.5f, the progress over 100.
        dialog.sliders[BeautyType.WHITENING]!!.progress = 50
        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Each type's value is kept under a key ending in its enum ordinal; DERMABRASION was never
        // touched yet holds 0.3, so the dialog saves every slider on dismiss, not only the moved
        // one.
        assertEquals(0.5f, prefs.getFloat("beauti_camera_filter_value_${BeautyType.WHITENING.ordinal}", 0f))
        assertEquals(0.3f, prefs.getFloat("beauti_camera_filter_value_${BeautyType.DERMABRASION.ordinal}", 0f))
        assertNotNull(camera)
    }
}
