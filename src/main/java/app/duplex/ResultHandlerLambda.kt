/*
 * Final callback of the resource load. It wraps the reported code and path in a DownloadResult and
 * passes it, together with the stats, to ResourceDownloader.handleResult, which clears the
 * downloader's loading flag.
 */
package app.duplex

import app.bos.res.DownloadStats
import app.duplex.state.DownloadResult

class ResultHandlerLambda(private val downloader: ResourceDownloader) :
    ((String?, Boolean, DownloadStats, Int?, String?) -> Unit) {
    fun onDownloaded(path: String?, success: Boolean, downloadInfo: DownloadStats, code: Int?, message: String?) {
        downloader.handleResult(DownloadResult(code, path), downloadInfo)
    }

    override fun invoke(
        path: String?,
        success: Boolean,
        downloadInfo: DownloadStats,
        code: Int?,
        message: String?
    ) {
        onDownloaded(path, success, downloadInfo, code, message)
    }
}
