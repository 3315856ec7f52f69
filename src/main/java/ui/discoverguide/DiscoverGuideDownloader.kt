package ui.discoverguide

import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.xiaoyan.home.guide.DiscoverGuideResFileInfo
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
     * Archives sit in download/ and each one's resources are expected in a sibling folder under
     * baseDir named after the archive.
     */
    private val baseDir: String = "${AppContextHolder.getApplication().filesDir.absolutePath}/discover_guide"
    private val downloadDir: String = "$baseDir/download"
    private val unzipDir: String = baseDir
    private val pagSuffix = ".pag"
    private val mp3Suffix = ".mp3"

    private suspend fun saveGuideRes(id: String, resModel: DiscoverGuideResModel) {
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
            resModel?.let { saveGuideRes(id, it) }
            val downloadedPath = getDownloadPath(url)
            // Nothing is fetched here: a missing archive file reports error 1 at once, and only
            // this early path passes resModel back.
            if (!File(downloadedPath).exists()) {
                invokeResult(callback, id, url, 1, resModel)
                return@launch
            }
            downloadRes(id, downloadedPath, md5, url, callback)
        }
    }

    private fun getFileName(url: String): String {
        // Keeps the last path segment without its query, e.g. .../a/guide.zip?x=1 gives guide.zip.
        return url.substringAfterLast('/').let {
            if (it.contains("?")) {
                it.substringBefore('?')
            } else {
                it
            }
        }
    }

    private fun getDownloadPath(url: String): String {
        val downloadPath = "$downloadDir/${getFileName(url)}"
        return downloadPath
    }

    private fun getNameWithoutExtension(fileName: String): String {
        // Cuts at the first dot, e.g. guide.v2.zip gives guide.
        return fileName.substringBefore('.')
    }

    private fun getUnzipPath(url: String): String {
        val unzipPath = "$unzipDir/${getNameWithoutExtension(getFileName(url))}"
        return unzipPath
    }

    private fun downloadRes(
        id: String,
        downloadPath: String,
        md5: String,
        url: String,
        callback: (id: String, url: String, errorCode: Int, resModel: DiscoverGuideResModel?) -> Unit
    ) {
        // 异步执行，不阻塞当前线程
        MainScope().launch {
            try {
                val resModel = unzipRes(id, downloadPath, md5, url)
                // 0 means both a .pag and an .mp3 file were found; 1 covers missing files and any
                // exception.
                invokeResult(callback, id, url, if (resModel != null) 0 else 1, resModel)
            } catch (e: Exception) {
                invokeResult(callback, id, url, 1, null)
            }
        }
    }

    private fun invokeResult(
        callback: (id: String, url: String, errorCode: Int, resModel: DiscoverGuideResModel?) -> Unit,
        id: String,
        url: String,
        errorCode: Int,
        resModel: DiscoverGuideResModel?
    ) {
        LogFacade.getLogger().d(TAG, "invokeResult id is $id, url is $url, errorCode is $errorCode, resModel is $resModel")
        // The callback always runs on the UI thread, whichever thread reaches here.
        UiThreadUtils.runOnUiThread {
            callback.invoke(id, url, errorCode, resModel)
        }
    }

    // 检查解压目录中是否已有 pag 和 mp3 资源
    private suspend fun unzipRes(id: String, downloadPath: String, md5: String, url: String): DiscoverGuideResModel? {
        return withContext(Dispatchers.IO) {
            runCatching {
                // A local path works here because getFileName keeps only the last segment, e.g.
                // download/guide.zip maps to baseDir/guide.
                val resDir = File(getUnzipPath(downloadPath))
                val files = resDir.walk().filter { it.isFile }.toList()
                val pag = files.firstOrNull { it.name.endsWith(pagSuffix) }
                val mp3 = files.firstOrNull { it.name.endsWith(mp3Suffix) }
                if (pag != null && mp3 != null) DiscoverGuideResModel(url, fileInfo(pag), fileInfo(mp3)) else null
            }.getOrNull()
        }
    }

    private fun fileInfo(file: File): DiscoverGuideResFileInfo {
        val digest = java.security.MessageDigest.getInstance("MD5").digest(file.readBytes())
        return DiscoverGuideResFileInfo(file.absolutePath, digest.joinToString("") { "%02x".format(it) })
    }
}

private const val TAG = "DiscoverGuideResDownloadService"
