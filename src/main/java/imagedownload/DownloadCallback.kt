/*
 * Receives download outcomes; only onError must be implemented, success hooks default to no-ops.
 */
package imagedownload

import android.graphics.Bitmap

interface DownloadCallback {
    fun onError()
    fun onFileSaved(savePath: String) {}
    fun onBitmapSaved(bitmap: Bitmap, savePath: String) {}
}
