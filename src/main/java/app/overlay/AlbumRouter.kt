/*
 * Singleton that starts the camera album screen for a result, using the chat's request code.
 */
package app.overlay

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.baidu.newapp.camera.album.CameraAlbumActivity
import landingapi.CameraAlbumRequest

/**
 * Opens the camera with its album for the chat's picture: the chat page's request
 * (CameraAlbumRequest, 94), whose result carries the taken or picked picture in "uri".
 */
class AlbumRouter private constructor() {

    /** Only a page can hear the result; any other context opens nothing. */
    fun open(context: Context) {
        // startActivityForResult needs an Activity, so any other context, such as the application
        // context, opens nothing.
        val activity = context as? Activity ?: return
        // The result returns to this activity's onActivityResult under the request code from
        // CameraAlbumRequest.
        @Suppress("DEPRECATION")
        activity.startActivityForResult(Intent(activity, CameraAlbumActivity::class.java), CameraAlbumRequest.get().requestCode())
    }

    companion object {
        private val INSTANCE = AlbumRouter()

        @JvmStatic
        fun getInstance(): AlbumRouter = INSTANCE
    }
}
