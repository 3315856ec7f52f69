/*
 * Checks the camera screens opened through PhotoEditLauncher.launchCamera and through
 * CameraAlbumActivity. A plain host Activity launches the camera. startedScreen takes the next
 * for-result intent and checks which screen it targets. Depending on the CameraConfig flags, a
 * shot is returned as the camera's result, sent to PhotoEditActivity with a given position, or
 * posted as a PhotoCapturedEvent. ThrottleGate's shared lastCallMillis is reset before and after
 * every test, so no shutter press lands inside the previous test's throttle window.
 */
package com.baidu.newapp.camera.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.view.View
import app.throttle.ThrottleGate
import cameraconfig.CameraConfig
import cameraevent.PhotoCapturedEvent
import com.baidu.newapp.PhotoData
import com.baidu.newapp.camera.album.CameraAlbumActivity
import com.baidu.newapp.config.PhotoEditConfig
import com.baidu.newapp.photo.ui.PhotoEditActivity
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import photoedit.PhotoEditLauncher
import testutil.DevicePictures
import testutil.turnMainLooperUntil
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** The camera screens: the plain camera the launcher opens, and a photo that goes to the editor first. */
@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {

    /** The shutters share one throttle window: each test starts, and leaves the next, outside it. */
    @Before
    @After
    fun openShutter() {
        // The window is kept in a static field, so without this reset a click here could be
        // throttled by a click from an earlier test.
        ThrottleGate.lastCallMillis = 0
    }

    /**
     * A bare Activity serves as the host whose for-result launches the shadow records.
     */
    private fun page(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun startedScreen(page: Activity, screen: Class<*>): Intent {
        // This takes the intent off the queue. Tests that only wait use
        // peekNextStartedActivityForResult so startedScreen can still take it.
        val started = shadowOf(page).nextStartedActivityForResult
        assertEquals(screen.name, started.intent.component!!.className)
        return started.intent
    }

    @Test
    fun theLaunchersCameraReturnsItsPhoto() {
        DevicePictures.register()
        val page = page()
        PhotoEditLauncher.launchCamera(page, null, CameraConfig(), null)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, startedScreen(page, CameraActivity::class.java)).setup().get()
        camera.findViewById<View>(R.id.button_take_photo).performClick()
        turnMainLooperUntil { camera.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val result = shadowOf(camera).resultIntent
        // A plain shot comes back marked TYPE_NORMAL, with a non-empty .jpg file at its uri.
        assertEquals(PhotoData.DataType.TYPE_NORMAL, result.getSerializableExtra("type"))
        val photo = File(result.getParcelableExtra<Uri>("uri")!!.path!!)
        assertTrue(photo.name.endsWith(".jpg") && photo.length() > 0)
    }

    @Test
    fun aLockedSelfieGoesToTheCropPage() {
        val page = page()
        // needEdit together with the two selfie flags sends the shot to the editor at position 5.
        // With needEdit alone the position is 1, as the next test shows.
        val config = CameraConfig().apply {
            needEdit = true
            selfieMode = true
            simpleSelfie = true
        }
        PhotoEditLauncher.launchCamera(page, null, config, null)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, startedScreen(page, CameraActivity::class.java)).setup().get()
        // The shutter is pressed only once the permission bar is gone.
        turnMainLooperUntil { camera.findViewById<View>(R.id.permission_bar).visibility == View.GONE }
        camera.findViewById<View>(R.id.button_take_photo).performClick()
        turnMainLooperUntil { shadowOf(camera).peekNextStartedActivityForResult() != null }
        val edit = startedScreen(camera, PhotoEditActivity::class.java).getParcelableExtra<PhotoEditConfig>("data")!!
        assertEquals(5, edit.position)
    }

    @Test
    fun thePhotoReachesTheEditorThroughAParcelWithoutAnEditMode() {
        val page = page()
        PhotoEditLauncher.launchCamera(page, null, CameraConfig().apply { needEdit = true }, null)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, startedScreen(page, CameraActivity::class.java)).setup().get()
        turnMainLooperUntil { camera.findViewById<View>(R.id.permission_bar).visibility == View.GONE }
        camera.findViewById<View>(R.id.button_take_photo).performClick()
        turnMainLooperUntil { shadowOf(camera).peekNextStartedActivityForResult() != null }
        // the editor gets the intent as the system hands it over: written to a parcel and read back
        val parcel = Parcel.obtain()
        startedScreen(camera, PhotoEditActivity::class.java).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The extras class loader must be set before reading, or PhotoEditConfig cannot be
        // unparcelled. The parcel is recycled only after the intent has been read from it.
        val received = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(PhotoEditConfig::class.java.classLoader) }
        parcel.recycle()
        val edit = received.getParcelableExtra<PhotoEditConfig>("data")!!
        assertEquals(1, edit.position)
        // editMode is null after the round trip.
        assertNull(edit.editMode)
    }

    @Test
    fun withTheFrontEndsBeautyTheCameraAlbumsPhotoGoesBackWithoutTheEditor() {
        DevicePictures.register()
        val captured = CopyOnWriteArrayList<PhotoCapturedEvent>()
        // Events are collected for this test object, which is unregistered before the asserts so
        // no later post reaches the list.
        BdEventBus.getDefault().register(this, PhotoCapturedEvent::class.java) { captured += it }
        val album = Robolectric.buildActivity(CameraAlbumActivity::class.java,
            Intent().putExtra("data", CameraConfig().apply { needEdit = true; supportBeautyMode = true })).setup().get()
        album.findViewById<View>(R.id.fragment_camera_shutter_button).performClick()
        turnMainLooperUntil { captured.isNotEmpty() }
        BdEventBus.getDefault().unregister(this)
        // With supportBeautyMode, the single event is marked beauty and no editor is started, even
        // though needEdit is set.
        assertTrue(captured.single().beauty)
        assertNull(shadowOf(album).peekNextStartedActivityForResult())
    }

    @Test
    fun theCameraAlbumsEditedPhotoIsItsResult() {
        DevicePictures.register()
        val album = Robolectric.buildActivity(CameraAlbumActivity::class.java,
            Intent().putExtra("data", CameraConfig().apply { needEdit = true })).setup().get()
        album.findViewById<View>(R.id.fragment_camera_shutter_button).performClick()
        turnMainLooperUntil { shadowOf(album).peekNextStartedActivityForResult() != null }
        val editIntent = startedScreen(album, PhotoEditActivity::class.java)
        // Without selfie flags, the album's shot opens the editor at position 1.
        assertEquals(1, editIntent.getParcelableExtra<PhotoEditConfig>("data")!!.position)

        // the editor's picture page: both buttons; "use picture" hands the photo back
        val editor = Robolectric.buildActivity(PhotoEditActivity::class.java, editIntent).setup().get()
        // The left button must be visible alongside the right one on the picture page.
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.txt_left_btn).visibility)
        editor.findViewById<View>(R.id.txt_right_btn).performClick()
        turnMainLooperUntil { editor.isFinishing }
        // The editor's result is fed back to the album as the system would. The album then
        // finishes with the editor's uri and TYPE_NORMAL.
        shadowOf(album).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        turnMainLooperUntil { album.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(album).resultCode)
        assertEquals(shadowOf(editor).resultIntent.getParcelableExtra<Uri>("uri"),
            shadowOf(album).resultIntent.getParcelableExtra<Uri>("uri"))
        assertEquals(PhotoData.DataType.TYPE_NORMAL, shadowOf(album).resultIntent.getSerializableExtra("type"))
    }
}
