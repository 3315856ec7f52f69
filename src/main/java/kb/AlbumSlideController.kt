/*
 * Serves the album panels in two steps. First it checks and requests the media permission, which
 * is chosen by Android version. Then it queries the media store in the background and posts the
 * result back to the main thread. loadAlbum stores the title in a companion field shared by all
 * instances, then runs the same load as refreshAlbum. queryImages is static, so it can be called
 * without an instance from any thread that may block.
 */
package kb

import album.model.AlbumConfig
import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import com.baidu.newapp.album.interfaces.model.ImageStruct
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import permission.PermissionRequester

/**
 * The album panels' data: whether the app may read the device's pictures (asking for it), and the
 * pictures themselves, read from the media store newest first.
 */
class AlbumSlideController {

    /**
     * Starts as AlbumConfig.DEFAULT; only setConfig replaces it.
     */
    var config: AlbumConfig = AlbumConfig.DEFAULT
        private set

    fun setConfig(config: AlbumConfig) {
        this.config = config
    }

    fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, READ_PERMISSION) == PackageManager.PERMISSION_GRANTED

    /** True while the pictures may not be read yet, so the panel asks first. */
    fun shouldRequestPermission(context: Context): Boolean = !hasPermission(context)

    /**
     * Exactly one of the two callbacks runs, chosen by the granted flag; the request is tagged
     * "album" and carries this class's request code.
     */
    fun requestPermission(context: Context, onGranted: () -> Unit, onDenied: () -> Unit) {
        PermissionRequester.requestPermission("album", context, READ_PERMISSION, REQUEST_CODE) { granted ->
            if (granted) onGranted() else onDenied()
        }
    }

    /**
     * Reads the pictures in the background; [onLoaded] gets them on the main thread, or [onEmpty]
     * runs when there are none. [title] names the list of all pictures.
     */
    fun loadAlbum(context: Context, onEmpty: () -> Unit, onLoaded: (List<ImageStruct>) -> Unit, title: String) {
        // Written before the load starts into a companion field, so it is shared by every
        // controller and outlives this one.
        allTitle = title
        refreshAlbum(context, onEmpty, onLoaded)
    }

    fun refreshAlbum(context: Context, onEmpty: () -> Unit, onLoaded: (List<ImageStruct>) -> Unit) {
        // Only the application context goes to the background task, so no screen's context is held
        // while the query runs.
        val appContext = context.applicationContext
        // Queries off the main thread, because reading every picture row can take long.
        ExecutorUtilsExt.postOnElastic({
            val images = queryImages(appContext)
            // Both callbacks run on the main looper. An empty list, including one from a failed
            // query, goes to onEmpty instead of onLoaded.
            main.post { if (images.isEmpty()) onEmpty() else onLoaded(images) }
        }, "album_load", 1)
    }

    companion object {
        private const val REQUEST_CODE = 0x4a1

        /**
         * From API 33, pictures need READ_MEDIA_IMAGES; older versions use READ_EXTERNAL_STORAGE.
         */
        @JvmField
        val READ_PERMISSION: String = if (Build.VERSION.SDK_INT >= 33) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        /** The name of the folder that holds every picture. */
        @JvmStatic
        var allTitle: String = ""

        /**
         * One handler on the main looper, shared by every instance.
         */
        private val main = Handler(Looper.getMainLooper())

        /** The device's pictures, newest first; an unreadable store gives none. */
        @JvmStatic
        fun queryImages(context: Context): List<ImageStruct> {
            val images = ArrayList<ImageStruct>()
            val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection = arrayOf(
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            )
            // A query that throws or returns a null cursor gives the empty list.
            val cursor = runCatching {
                context.contentResolver.query(collection, projection, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")
            }.getOrNull() ?: return images
            // use closes the cursor even if reading a row throws.
            cursor.use {
                while (it.moveToNext()) {
                    // Column indexes follow the projection order: 0 is the id, turned into a
                    // content URI, then path, width, height, size, MIME type, bucket id and bucket
                    // name.
                    images += ImageStruct(
                        ContentUris.withAppendedId(collection, it.getLong(0)),
                        it.getString(1), it.getInt(2), it.getInt(3), it.getLong(4), it.getString(5),
                        it.getString(6), it.getString(7)
                    )
                }
            }
            return images
        }
    }
}
