/*
 * Connects a network image download to the gallery save. A failed download shows an error toast
 * and passes false to the optional result callback. A decoded bitmap is handed to the downloader's
 * saveBitmapToGallery, which reports the outcome through that same callback.
 */
package com.baidu.searchbox.discovery.picture.utils

import android.graphics.Bitmap
import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.R
import downloadapi.ImageDownloader.DownloadResultCallback
import imagedownload.DownloadCallback

class DownloadAndSaveCallback(
    private val downloader: PictureDownloader,
    private val url: String,
    private val callback: DownloadResultCallback?
) : DownloadCallback {

    // The downloader calls back on its worker thread; the toasts need the main thread.
    override fun onError() = UiThreadUtils.runOnUiThread {
        UniversalToast.makeText(downloader.hostActivity, R.string.error_save_picture)
            .setToastLocation(ToastLocation.BOTTOM)
            .show()
        callback?.invoke(false)
    }

    override fun onBitmapSaved(bitmap: Bitmap, savePath: String) = UiThreadUtils.runOnUiThread {
        // savePath is not used: the bitmap itself is written to the gallery under the original
        // url, which the stats report then carries.
        downloader.saveBitmapToGallery(url, bitmap, callback)
    }
}
