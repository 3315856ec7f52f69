/*
 * Downloads a file to a path and turns the downloader's callbacks into DownloadListener's.
 */
package filedownload

import download.DownloadListener as TaskListener
import download.DownloadTask
import download.Downloader

/** Downloads a picture file (an animated one, kept as it is) over the app's file downloader. */
object ImageLoader {
    fun download(url: String, path: String, listener: DownloadListener) {
        // Success maps to onFileReady, failure to onDownloadError and cancel to onCancelled;
        // onError is not called from here.
        Downloader.download(url, path, object : TaskListener {
            override fun onDownloadSuccess(taskInfo: DownloadTask) = listener.onFileReady()

            override fun onDownloadFailed(taskInfo: DownloadTask) = listener.onDownloadError()

            override fun onDownloadCanceled(taskInfo: DownloadTask) = listener.onCancelled()
        })
    }
}
