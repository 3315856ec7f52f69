/*
 * Tests CameraAlbumActivity's shutter and gallery buttons. A shot must finish the screen with
 * RESULT_OK and the photo's file uri. The gallery's picture permission goes through
 * PermissionRequester, and the tests find its request fragment, tagged permission_album, and
 * answer it by hand.
 */
package com.baidu.newapp.camera.album

import android.Manifest
import android.app.Activity
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import com.wantalk.xiaoyan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import testutil.DevicePictures
import testutil.turnMainLooperUntil
import java.io.File

/** The camera album's own camera: a shot comes back as the screen's result, back closes the album panel first. */
@RunWith(RobolectricTestRunner::class)
class CameraAlbumActivityTest {

    @Test
    fun theShutterReturnsTheNewPhoto() {
        DevicePictures.register()
        val album = Robolectric.buildActivity(CameraAlbumActivity::class.java).setup().get()
        album.findViewById<View>(R.id.fragment_camera_shutter_button).performClick()
        turnMainLooperUntil { album.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(album).resultCode)
        val photo = File(shadowOf(album).resultIntent.getParcelableExtra<Uri>("uri")!!.path!!)
        assertTrue(photo.name.endsWith(".jpg"))
        val picture = BitmapFactory.decodeFile(photo.path)
        // The photo must decode as a bitmap whose top-left and bottom-right pixels are equal.
        assertEquals(picture.getPixel(0, 0), picture.getPixel(picture.width - 1, picture.height - 1))
    }

    @Test
    fun withoutPermissionTheAlbumPanelShowsItsTipAndBackClosesTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val album = Robolectric.buildActivity(CameraAlbumActivity::class.java).setup().get()
        album.findViewById<View>(R.id.fragment_camera_gallery_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the panel asks for the pictures; refused, it shows its tip instead of a grid
        val asked = shadowOf(album).lastRequestedPermission
        assertEquals(kb.AlbumSlideController.READ_PERMISSION, asked.requestedPermissions.single())
        // PermissionRequester adds its RequestFragment under the tag permission_ followed by the
        // source, so album is the source here.
        val request = album.supportFragmentManager.fragments.first { it.tag == "permission_album" }
        // The request fragment ignores any code other than its own private requestCode, so that
        // value is read by reflection. The result -1 is PERMISSION_DENIED, which makes the
        // fragment remove itself and answer false.
        request.onRequestPermissionsResult(ReflectionHelpers.getField(request, "requestCode"), asked.requestedPermissions, intArrayOf(-1))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, album.findViewById<View>(R.id.album_float_tip).visibility)
        assertFalse(album.isFinishing)
        // With only the tip showing, back finishes the whole screen.
        album.onBackPressedDispatcher.onBackPressed()
        assertTrue(album.isFinishing)
    }

    @Test
    fun turnedWhileAskingTheAlbumComesBackAndAsksAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val controller = Robolectric.buildActivity(CameraAlbumActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.fragment_camera_gallery_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreation, the RequestFragment that the fragment manager restored was rebuilt
        // with its defaults and answers no one. A new click on the gallery button must therefore
        // ask for the permission again.
        val album = controller.recreate().get()
        album.findViewById<View>(R.id.fragment_camera_gallery_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(kb.AlbumSlideController.READ_PERMISSION, shadowOf(album).lastRequestedPermission.requestedPermissions.single())
    }
}
