package ui.discoverguide

import util.UrlUtils
import com.baidu.xiaoyan.home.guide.DiscoverGuideResModel
import download.DownloadListener
import download.DownloadTask
import download.Downloader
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
    private val url: String
) {
    
    /**
     * 执行网络下载
     */
    suspend fun download() {
        // 检查是否可以准备缓存资源
        if (model != null && model.isValid() && prepareRes(path, model)) {
            // 缓存资源可用
            postResult(callback, key, path, 0, model)
            // State 0 with the cached model; on this path nothing is deleted or downloaded.
            return
        }
        
        // 清理可能的残留文件
        withContext(Dispatchers.IO) {
            // Leftovers are removed on the IO dispatcher before the new zip is written, so they
            // cannot mix with it.
            UrlUtils.delete(baseDir)
            UrlUtils.deleteFile(File(downloadDir))
        }
        
        // 下载 zip 文件
        val downloadTempPath = getDownloadPath(path)
        // Only failure and cancel post from here; success hands on to downloadRes.
        Downloader.download(
            path,
            downloadTempPath,
            listener = object : DownloadListener {
                override fun onStart(taskInfo: DownloadTask) {
                    super.onStart(taskInfo)
                }

                override fun onFailed(taskInfo: DownloadTask) {
                    super.onFailed(taskInfo)
                    // Failure posts -1 and cancel posts -2, both with a null model.
                    postResult(callback, key, path, -1, null)
                }

                override fun onSuccess(taskInfo: DownloadTask) {
                    super.onSuccess(taskInfo)
                    // 下载成功，继续处理
                    downloadRes(key, path, url, downloadTempPath, callback)
                }

                override fun onCancel(taskInfo: DownloadTask) {
                    super.onCancel(taskInfo)
                    postResult(callback, key, path, -2, null)
                }

                // Pause and progress post nothing to the callback.
                override fun onPause(taskInfo: DownloadTask) {
                    super.onPause(taskInfo)
                }

                override fun onProgress(taskInfo: DownloadTask, progress: Double) {
                    super.onProgress(taskInfo, progress)
                }
            }
        )
    }
}
