/*
 * Drives a GPUPixel camera source that starts in the constructor, stops on pause and destroy, and
 * restarts on resume. takePicture keeps a frame. capture uses that frame or grabs a fresh one,
 * writes it as a JPEG on a background thread, and posts the file's uri, or null, back to the main
 * thread.
 */
package camera.beauty

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.image.ImageCompressor
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.newapp.camera.ui.gpupixel.BeautyCameraPreviewView
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.pixpark.gpupixel.GPUPixelSourceCamera
import java.io.File
import java.io.FileOutputStream

/**
 * The beauty camera's camera: the GPU image SDK's camera source feeding [preview] through the beauty
 * filters, its flash, and its capture: the filtered frame written to a new JPEG ([capture]).
 */
class CameraController(context: Context?, private val preview: BeautyCameraPreviewView?) : GPUPixelSourceCamera(context) {

    var isFlashOn = false
        private set
    private var lastFrame: Bitmap? = null

    fun interface UploadCallback {
        fun onResult(uri: Uri?)
    }

    init {
        start()
    }

    /** Turns the flash on or off; returns whether it is on now. */
    fun toggleFlash(): Boolean {
        isFlashOn = !isFlashOn
        return isFlashOn
    }

    /** Takes the current frame (kept for the next capture). */
    fun takePicture() {
        lastFrame = captureFrame()
    }

    /** Writes the taken (else the current) frame to a new JPEG; [callback] gets its uri, null when it could not be written. */
    fun capture(callback: UploadCallback) {
        // A taken frame is used only once: it is cleared, so the next capture grabs a new frame.
        val frame = lastFrame ?: captureFrame()
        lastFrame = null
        ExecutorUtilsExt.postOnElastic({
            // The file is named after the current time in milliseconds, for example
            // 1700000000000.jpg, under the compressor's output path.
            val file = File(ImageCompressor.generateOutputPath("${System.currentTimeMillis()}.jpg"))
            val uri = runCatching {
                file.parentFile?.mkdirs()
                // JPEG quality is 90; any failure to write gives a null uri instead of throwing.
                FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                Uri.fromFile(file)
            }.getOrNull()
            // The callback runs on the main thread whether or not the write succeeded.
            UiThreadUtils.runOnUiThread { callback.onResult(uri) }
        }, "beauty_capture", 1)
    }

    fun onResume() = start()

    fun onPause() = stop()

    fun destroy() {
        stop()
        lastFrame = null
    }
}
