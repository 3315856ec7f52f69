/*
 * Callback that starts the resource load through CalsaDexManager.loadResource, using the url, md5
 * and cache flag of the owning ResourceDownloader. Results go to a ResultHandlerLambda bound to
 * the same downloader.
 */
package app.duplex

import app.bos.res.CalsaDexManager
import app.bos.res.DownloadStats

class DownloadStartLambda(private val downloader: ResourceDownloader) :
    ((String?, Boolean, DownloadStats, Int?, String?) -> Unit) {

    fun startDownload(path: String?, success: Boolean, downloadInfo: DownloadStats, code: Int?, message: String?) {
        val url = downloader.url
        val md5 = downloader.md5
        // A null path falls back to the bundled zip path, which is an empty string if copying the
        // asset failed.
        val safePath = path ?: downloader.getZipPath()

        CalsaDexManager.loadResource(
            url.orEmpty(),
            md5.orEmpty(),
            safePath,
            "",
            "",
            downloader.cacheEnabled,
            DownloadLogLambda,
            ResultHandlerLambda(downloader)
        )
    }

    override fun invoke(
        path: String?,
        success: Boolean,
        downloadInfo: DownloadStats,
        code: Int?,
        message: String?
    ) {
        startDownload(path, success, downloadInfo, code, message)
    }
}
