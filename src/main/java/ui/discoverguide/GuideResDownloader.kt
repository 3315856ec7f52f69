/*
 * Supplies the guide resource package for a key. When ResValidityCheck confirms that a cached
 * model's unpacked files still match their MD5 values, that cached model is reused. Otherwise the
 * archive is downloaded again. Results reach the caller only through callback via invokeResult:
 * state 0 with the cached model, -1 on failure and -2 on cancel. A successful download instead
 * hands its temporary file to downloadRes, which reports the final outcome.
 */
package ui.discoverguide

import fileutil.FileUtils
import com.baidu.xiaoyan.home.guide.DiscoverGuideResModel
import download.DownloadListener
import download.DownloadTask
import download.Downloader
import ui.discoverguide.DiscoverGuideDownloader.baseDir
import ui.discoverguide.DiscoverGuideDownloader.downloadDir
import ui.discoverguide.DiscoverGuideDownloader.downloadRes
import ui.discoverguide.DiscoverGuideDownloader.getDownloadPath
import ui.discoverguide.DiscoverGuideDownloader.invokeResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 网络资源下载执行器
 * 当缓存不可用或不存在时，从 URL 下载资源包
 */
class GuideResDownloader(
    private val model: DiscoverGuideResModel?,
    private val path: String,
    private val callback: (String, String, Int, DiscoverGuideResModel?) -> Unit,
    private val key: String,
    private val md5: String
) {
    
    /**
     * 执行网络下载
     */
    suspend fun download() {
        // 检查是否可以准备缓存资源
        if (model != null && model.isValid() && ResValidityCheck(path, model).check()) {
            // 缓存资源可用
            invokeResult(callback, key, path, 0, model)
            // Returning here skips the cleanup below, so a valid cache is never deleted.
            return
        }
        
        // 清理可能的残留文件
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher because it removes baseDir and the whole downloadDir tree,
            // which clears stale or partial files before a fresh download.
            FileUtils.delete(baseDir)
            FileUtils.deleteDirectory(File(downloadDir))
        }
        
        // 下载 zip 文件
        val downloadTempPath = getDownloadPath(path)
        // The outcome arrives only through the listener methods below, not through the return of
        // download().
        Downloader.download(
            path,
            downloadTempPath,
            callback = object : DownloadListener {
                // The start, paused and progress handlers only call super and report nothing, so a
                // paused download sends no result to callback.
                override fun onDownloadStart(taskInfo: DownloadTask) {
                    super.onDownloadStart(taskInfo)
                }

                override fun onDownloadFailed(taskInfo: DownloadTask) {
                    super.onDownloadFailed(taskInfo)
                    invokeResult(callback, key, path, -1, null)
                }

                override fun onDownloadSuccess(taskInfo: DownloadTask) {
                    super.onDownloadSuccess(taskInfo)
                    // 下载成功，继续处理
                    downloadRes(key, downloadTempPath, md5, path, callback)
                }

                override fun onDownloadCanceled(taskInfo: DownloadTask) {
                    super.onDownloadCanceled(taskInfo)
                    invokeResult(callback, key, path, -2, null)
                }

                override fun onDownloadPaused(taskInfo: DownloadTask) {
                    super.onDownloadPaused(taskInfo)
                }

                override fun onDownloadProgress(taskInfo: DownloadTask, progress: Double) {
                    super.onDownloadProgress(taskInfo, progress)
                }
            }
        )
    }
}
