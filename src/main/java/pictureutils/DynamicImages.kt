/*
 * Two helpers for animated pictures. isDynamicImage tests whether the address, with any query
 * removed, ends in .gif. saveDynamicImageToGallery copies a downloaded file's bytes unchanged into
 * the shared images collection through MediaStore.
 */
package pictureutils

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** Whether [url] names an animated picture (a GIF), which is saved as its file rather than decoded. */
fun isDynamicImage(url: String?): Boolean =
    url != null && url.substringBefore('?').lowercase().endsWith(".gif")

/** Copies the downloaded picture file at [path] into the phone's pictures; false when it could not. */
fun saveDynamicImageToGallery(context: Context, path: String): Boolean {
    val file = File(path)
    // A missing path or a directory returns false before the media store is touched.
    if (!file.isFile) return false
    // Any exception thrown by the resolver or by the copy becomes false through runCatching.
    return runCatching {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.gif")
            put(MediaStore.Images.Media.MIME_TYPE, "image/gif")
            // RELATIVE_PATH exists only from Android 10, so on older versions the media store
            // picks the location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // The use calls close both streams, even when the copy throws. A null output stream
        // returns false.
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return false
        true
    }.getOrDefault(false)
}
