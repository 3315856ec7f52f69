/*
 * Turns the outcome of a gallery write into user feedback. Each result shows a bottom toast,
 * passes true or false to the optional caller callback and logs the url. Only a success also sends
 * the save_image stats event through the downloader.
 */
package com.baidu.searchbox.discovery.picture.utils

import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.searchbox.R
import downloadapi.ImageDownloader.DownloadResultCallback
import app.duplex.log.LogFacade

class SaveResultHandler(
    private val downloader: PictureDownloader,
    private val callback: DownloadResultCallback?,
    private val url: String
) : SaveResultListener {

    override fun onSuccess() {
        UniversalToast.makeText(downloader.hostActivity, R.string.save_success)
            .setToastLocation(ToastLocation.BOTTOM).show()
        callback?.invoke(true)
        LogFacade.getLogger().d("NewAppPictureDownloader", "下载图片成功: $url")
        // Sent last, after the caller has been told; reportSaveImage catches its own errors.
        downloader.reportSaveImage(url)
    }

    override fun onFailure() {
        UniversalToast.makeText(downloader.hostActivity, R.string.error_save_picture)
            .setToastLocation(ToastLocation.BOTTOM).show()
        callback?.invoke(false)
        LogFacade.getLogger().d("NewAppPictureDownloader", "下载图片失败: $url")
    }
}
