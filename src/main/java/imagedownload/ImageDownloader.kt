/*
 * Downloads an image from a URL into a file named by the URL's hash. downloadImage derives the
 * name, skips the work when the file exists and overwrite is false, then posts runDownload as a
 * task to the elastic executor. GIFs are written to disk by ImageLoader through a forwarding
 * listener; other images are decoded to a bitmap and saved as PNG. Results reach the caller only
 * through the DownloadCallback.
 */
package imagedownload

import android.graphics.Bitmap
import android.text.TextUtils
import com.baidu.searchbox.config.AppConfig
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import imageutils.BitmapUtils
import appcontext.AppContextHolder
import java.io.File
import hashing.HashUtils
import filedownload.ImageLoader

object ImageDownloader {

    private val DEBUG = AppConfig.isDebug()

    fun downloadImage(
        url: String,
        filePath: String? = null,
        overwrite: Boolean = true,
        downloadCallBack: DownloadCallback,
        isGif: Boolean? = false
    ) {
        val fileName = if (!TextUtils.isEmpty(url)) {
            hashUrl(url)
        } else {
            ""
        }
        // An empty or null name, from an empty URL or a failed hash, ends here silently: no task
        // is posted and the callback is never called.
        if (!TextUtils.isEmpty(fileName)) {
            val fileNameWithSuffix = if (isGif == true) fileName + ".gif" else fileName
            val file = File(filePath, fileNameWithSuffix)
            // With overwrite false and the file already present, nothing is scheduled and no
            // callback fires.
            if (!file.exists() || overwrite) {
                val absolutePath = file.absolutePath
                ExecutorUtilsExt.postOnElastic({
                    runDownload(isGif, url, absolutePath, downloadCallBack)
                }, "download_img_task", 3)
            }
        }
    }

    @JvmStatic
    private fun runDownload(
        isGifImg: Boolean?,
        url: String,
        filePath: String,
        downloadCallBack: DownloadCallback
    ) {
        try {
            if (isGifImg == true) {
                ImageLoader.download(
                    url,
                    filePath,
                    listener = ForwardingDownloadCallback(downloadCallBack, filePath)
                )
                return
            }

            val bitmap = BitmapUtils.decodeBitmap(AppContextHolder.getContext(), 1, url)
            // A null bitmap means decoding failed, which is reported as an error.
            if (bitmap != null) {
                BitmapUtils.saveBitmap(bitmap, filePath, 100, Bitmap.CompressFormat.PNG)
                downloadCallBack.onBitmapSaved(bitmap, filePath)
            } else {
                downloadCallBack.onError()
            }
        } catch (e: OutOfMemoryError) {
            downloadCallBack.onError()
        }

    }

    fun hashUrl(url: String?): String? {
        if (!TextUtils.isEmpty(url)) {
            try {
                return HashUtils.hash2AnyVersion(url!!.toByteArray(), false)
            } catch (e: Exception) {
                if (DEBUG) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }
}
