/*
 * Adapts a file-download listener to the business callback: readiness reports the saved path,
 * while error, download failure and cancellation all collapse into onError.
 */
package imagedownload

import filedownload.DownloadListener

/**
 * GIF 下载回调转发：把文件下载回调转发给业务侧 [DownloadCallback]，不做线程切换。
 */
internal class ForwardingDownloadCallback(
    private val callback: DownloadCallback,
    private val filePath: String,
) : DownloadListener {

    override fun onFileReady() {
        callback.onFileSaved(filePath)
    }

    override fun onError() {
        callback.onError()
    }

    override fun onDownloadError() {
        callback.onError()
    }

    override fun onCancelled() {
        callback.onError()
    }

}
