/*
 * Two static helpers for the camera screens: the context's main-thread executor and a rotation
 * lookup based on EXIF.
 */
package camerabase

import android.content.Context
import android.media.ExifInterface
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor

/** The camera screens' executor for capture callbacks, and the turn a saved photo's EXIF asks for. */
object ExecutorProvider {
    @JvmStatic
    fun getMainExecutor(context: Context): Executor = ContextCompat.getMainExecutor(context)

    /** Degrees (0, 90, 180, 270) to turn the picture at [path] upright; 0 when it cannot be read. */
    @JvmStatic
    fun exifRotation(path: String?): Int {
        // A null or empty path returns 0 without touching any file.
        if (path.isNullOrEmpty()) return 0
        return runCatching {
            // Only the three plain turns are matched, so flipped or transposed orientations also
            // give 0, and a read failure falls back to 0.
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        }.getOrDefault(0)
    }
}
