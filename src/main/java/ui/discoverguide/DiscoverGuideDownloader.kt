/*
 * Manages guide resources under the app's files directory. startDownload stores the model, then
 * hands a missing archive to GuideResDownloader or passes an existing one to downloadRes, which
 * runs GuideResResolver. Outcomes reach the caller through invokeResult as an error code and an
 * optional model, posted on the UI thread. The path helpers derive the download and unpack
 * locations from the URL's last path segment. Each entry point launches its coroutine in a new
 * MainScope.
 */
package ui.discoverguide

import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.xiaoyan.home.guide.DiscoverGuideResModel
import appcontext.AppContextHolder
import app.duplex.log.LogFacade
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DiscoverGuideDownloader {
    /**
     * baseDir is also the unpack root, so unpacked folders sit next to the download folder.
     */
    internal val baseDir: String = "${AppContextHolder.getApplication().filesDir.absolutePath}/discover_guide"
    internal val downloadDir: String = "$baseDir/download"
    private val unzipDir: String = baseDir
    internal val pagSuffix = ".pag"
    internal val mp3Suffix = ".mp3"

    private suspend fun saveGuideRes(id: String, resModel: DiscoverGuideResModel) {
        // The SharedPreferences write runs on the IO dispatcher, off the main thread.
        withContext(Dispatchers.IO) {
            DiscoverGuidePrefs.setGuideRes(resModel)
        }
    }

    fun startDownload(
        id: String,
        url: String,
        md5: String,
        resModel: DiscoverGuideResModel?,
        callback: (id: String, url: String, errorCode: Int, resModel: DiscoverGuideResModel?) -> Unit
    ) {
        LogFacade.getLogger().d(TAG, "startDownload id is $id, url is $url, md5 is $md5, resModel is $resModel")
        MainScope().launch {
            // The model is stored before any file check. A null model leaves the previously stored
            // one unchanged.
            resModel?.let { saveGuideRes(id, it) }
            // The path depends only on the URL's file name, so different ids with the same file
            // name share one archive.
            val downloadedPath = getDownloadPath(url)
            // A missing archive file is fetched (or the stored resModel reused while its files are
            // still valid).
            if (!File(downloadedPath).exists()) {
                GuideResDownloader(resModel, url, callback, id, md5).download()
                return@launch
            }
            downloadRes(id, downloadedPath, md5, url, callback)
        }
    }

    private fun getFileName(url: String): String {
        return url.substringAfterLast('/').let {
            if (it.contains("?")) {
                it.substringBefore('?')
            } else {
                it
            }
        }
    }

    internal fun getDownloadPath(url: String): String {
        val downloadPath = "$downloadDir/${getFileName(url)}"
        return downloadPath
    }

    /**
     * Cuts at the first dot, so "guide.v2.zip" becomes "guide". A name without a dot is returned
     * whole.
     */
    private fun getNameWithoutExtension(fileName: String): String {
        return fileName.substringBefore('.')
    }

    /**
     * For example, "…/guide.zip" unpacks to "$baseDir/guide".
     */
    internal fun getUnzipPath(url: String): String {
        val unzipPath = "$unzipDir/${getNameWithoutExtension(getFileName(url))}"
        return unzipPath
    }

    internal fun downloadRes(
        id: String,
        downloadPath: String,
        md5: String,
        url: String,
        callback: (id: String, url: String, errorCode: Int, resModel: DiscoverGuideResModel?) -> Unit
    ) {
        // 异步执行，不阻塞当前线程
        MainScope().launch {
            try {
                // The resolver posts the archive's state (0 once checked, unpacked and a .pag found);
                // any exception posts 1.
                GuideResResolver(url, downloadPath, md5, callback, id).resolve()
            } catch (e: Exception) {
                // The failure is reported with error code 1 and no model.
                invokeResult(callback, id, url, 1, null)
            }
        }
    }

    /**
     * Logs and then posts, so the callback always runs on the UI thread whatever thread reports
     * the result.
     */
    internal fun invokeResult(
        callback: (id: String, url: String, errorCode: Int, resModel: DiscoverGuideResModel?) -> Unit,
        id: String,
        url: String,
        errorCode: Int,
        resModel: DiscoverGuideResModel?
    ) {
        LogFacade.getLogger().d(TAG, "invokeResult id is $id, url is $url, errorCode is $errorCode, resModel is $resModel")
        UiThreadUtils.runOnUiThread {
            callback.invoke(id, url, errorCode, resModel)
        }
    }

    // 校验并解压压缩包，检查解压目录中是否已有 pag 和 mp3 资源
    internal suspend fun downloadFileSuspend(
        url: String,
        downloadPath: String,
        md5: String,
        unzipPath: String
    ): Pair<Int, DiscoverGuideResModel?> {
        // The scan runs on the IO dispatcher. Its code and model pair is returned to the suspended
        // caller unchanged.
        return withContext(Dispatchers.IO) {
            GuideResScanner(downloadPath, md5, unzipPath, url).scan()
        }
    }
}

/**
 * File-private, and shared by both log calls above.
 */
private const val TAG = "DiscoverGuideResDownloadService"
