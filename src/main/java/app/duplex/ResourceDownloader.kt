/*
 * Runs one resource download at a time and reports its outcome to registered listeners.
 * loadResource checks the preconditions, sets the loading flag and hands a DownloadStartLambda to
 * CalsaDexManager. That lambda's ResultHandlerLambda later calls handleResult, which clears the
 * flag, checks that the reported file exists and notifies the listeners. getZipPath supplies a
 * fallback path by copying a bundled asset into app-private storage the first time it is needed.
 */
package app.duplex

import android.content.Context
import app.bos.res.CalsaDexManager
import app.duplex.log.FeatureFlags
import app.duplex.log.LogFacade
import app.bos.res.DownloadStats
import app.duplex.state.DownloadResult
import appcontext.AppContextHolder
import java.io.File

class ResourceDownloader(
    var md5: String?,
    var url: String?,
    var cacheEnabled: Boolean = false
) {

    private val listeners: MutableList<ResourceListener> = ArrayList()
    /**
     * This flag blocks overlapping loads. It is set only in loadResource and cleared only in
     * handleResult, so it stays true until a result arrives.
     */
    private var loading: Boolean = false
    private var filePath: String? = null

    private fun copyAsset(context: Context, assetPath: String, targetFileName: String): Boolean {
        return try {
            context.assets.open(assetPath).use { inputStream ->
                context.openFileOutput(targetFileName, Context.MODE_PRIVATE).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            true
        } catch (e: Exception) {
            // Removes a partly written copy so that getZipPath's exists check cannot later accept
            // a truncated file.
            context.deleteFile(targetFileName)
            false
        }
    }

    fun handleResult(info: DownloadResult?, downloadInfo: DownloadStats?) {
        loading = false
        info?.path?.let {
            if (filePath != it) {
                filePath = it
            }
            val fileExists = File(it).exists()
            if (!fileExists) {
                // A reported path missing from disk reaches listeners as found=false with a null
                // path. The original result code is kept.
                filePath = null
            }
            notifyListeners(fileExists, DownloadResult(info.code, filePath))

            if (FeatureFlags.isEnabled()) {
                traverseFiles()
            }

        } ?: run {
            // When info or its path is null, listeners get found=false and the result passed in
            // unchanged.
            notifyListeners(false, info)
        }
    }

    private fun traverseFiles() {
        filePath?.let { path ->
            val outputDir = File(path)

            // Walks the resource directory; the entries themselves are not used.
            outputDir.walk().forEach { file ->
            }
        }
    }

    fun getZipPath(): String {
        val targetFile = File(AppContextHolder.getAppContext().filesDir.absolutePath + "/virtual_human_public.zip")
        // Reuses an earlier copy of the file; otherwise the asset is copied now.
        if (targetFile.exists()) {
            return targetFile.absolutePath
        }
        return if (copyAsset(AppContextHolder.getAppContext(), "virtual_human_public.zip", "virtual_human_public.zip")) {
            AppContextHolder.getAppContext().filesDir.absolutePath + "/virtual_human_public.zip"
        } else {
            ""
        }
    }

    fun loadResource() {
        // This check returns before the loading flag is touched, so nothing is marked as in
        // progress.
        if (CalsaDexManager.isBosEnabled()) {
            LogFacade.getLogger().d("DownLoadManager", "loadRes: 低端机不执行下载")
            return
        }
        // A load already in progress, or a null or empty md5 or url, makes the call a no-op.
        if (loading || md5.isNullOrEmpty() || url.isNullOrEmpty()) {
            LogFacade.getLogger().d("DownLoadManager", "loadRes: 条件不满足 isLoading = $loading md5 = $md5 url = $url")
            return
        }
        loading = true
        CalsaDexManager.loadPublicRes(DownloadStartLambda(this))
    }

    private fun notifyListeners(found: Boolean, result: DownloadResult?) {
        for (listener in listeners) {
            listener.onResult(found, result, "35")
        }
    }

    fun addListener(listener: ResourceListener) {
        // Registering the same listener twice has no effect, so each listener is notified once per
        // result.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
}
