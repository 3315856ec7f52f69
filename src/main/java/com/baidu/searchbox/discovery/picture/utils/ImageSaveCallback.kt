/*
 * Handles saving a dynamic image, which arrives as a downloaded file rather than a decoded bitmap.
 * Once the file is on disk it is copied into the gallery and a toast reports the result. Unlike
 * the bitmap path, no result callback is invoked and no save statistics are sent.
 */
package com.baidu.searchbox.discovery.picture.utils

import android.graphics.Bitmap
import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.R
import imagedownload.DownloadCallback
import pictureutils.saveDynamicImageToGallery

class ImageSaveCallback(private val downloader: PictureDownloader) : DownloadCallback {
    // The downloader calls back on its worker thread; the toasts need the main thread.
    override fun onError() = UiThreadUtils.runOnUiThread {
        UniversalToast.makeText(downloader.hostActivity, R.string.error_save_picture)
            .setToastLocation(ToastLocation.BOTTOM).show()
    }

    override fun onFileSaved(savePath: String) = UiThreadUtils.runOnUiThread {
        // The boolean from saveDynamicImageToGallery picks the toast text, so a file that
        // downloads but does not reach the gallery still shows the error message.
        val message = if (saveDynamicImageToGallery(downloader.hostActivity, savePath)) {
            downloader.hostActivity.getString(R.string.save_success)
        } else {
            downloader.hostActivity.getString(R.string.error_save_picture)
        }
        UniversalToast.makeText(downloader.hostActivity, message)
            .setToastLocation(ToastLocation.BOTTOM).show()
    }

    /**
     * Left empty because this path works only with the saved file.
     */
    override fun onBitmapSaved(bitmap: Bitmap, savePath: String) {}
}
