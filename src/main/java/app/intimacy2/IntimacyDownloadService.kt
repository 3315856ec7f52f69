/*
 * Keeps a queue of resource downloads keyed by URL, hands back already unpacked resources straight
 * away, and runs one queued download at a time. requestDownload first checks the unpacked
 * directory. If that directory has files, the listener is reached through a launched
 * ResultCallbackTask. Otherwise addTask either adds the listener to the task already queued for
 * that URL or appends a new ResourceInfo, then sorts the queue and calls startNextDownload.
 * startDownload sets force on the task, which stops further starts. onDownloadSuccess or
 * onDownloadFailed later notifies that task's listeners, removes the task and starts the next one.
 */
package app.intimacy2

import app.builder.ResourceListeners
import download.Downloader
import intimacy.ResourceInfo
import digest.Md5Utils
import executor.CoroutineLauncher
import fileutil.FileUtils
import app.duplex.log.LogFacade
import java.io.File
import java.util.Locale

internal object IntimacyDownloadService {

    /**
     * Queue of pending downloads. An entry with force set is the one being downloaded, and its
     * order comes from DescendingComparator.
     */
    private val tasks = ArrayList<ResourceInfo>()

    private var baseDir: String = (FileUtils.getBaseDir() + "/bos/intimacy/")
    private var downloadRootDir: String = (FileUtils.getBaseDir() + "/bos/intimacy/download/")

    fun isSameUrl(url: String, resourceInfo: ResourceInfo) = resourceInfo.url == url
    fun hasUrl(url: String, task: ResourceInfo) = task.url == url

    fun addTask(url: String, md5: String, version: String, listener: ((String?, Boolean, Int?, String?) -> Unit)?) {
        var task: ResourceInfo? = tasks.find { hasUrl(url, it) }
        // A URL that is already queued only gains the extra listener, so each URL has at most one
        // task in the queue.
        if (task != null) {
            if (listener != null) {
                task.listeners.add(listener)
            }
            task.size = System.currentTimeMillis()
        } else {
            val listeners = ResourceListeners()
            if (listener != null) {
                listeners.add(listener)
            }
            task = ResourceInfo(
                url,
                md5,
                version, System.currentTimeMillis(), listeners = listeners
            )
            tasks.add(task)
        }
        // If another download is running, which startNextDownload sees through force, the new task
        // simply waits.
        if (tasks.size > 1) {
            tasks.sortWith(DescendingComparator())
        }
        startNextDownload()
    }

    fun getDownloadPath(fileName: String): String {
        return downloadRootDir + fileName
    }

    /**
     * Example: fileName "a.zip" with prefix "3" gives baseDir + "a.zip-3/".
     */
    fun getUnzipDir(fileName: String, filePrefix: String): String {
        return baseDir + fileName + "-" + filePrefix + "/"
    }

    /**
     * Computes the digest of the file at the path and compares it as an exact, case-sensitive
     * string match.
     */
    fun verifyMd5(zipFilePath: String, real: String): Boolean {
        val md5 = Md5Utils.md5(zipFilePath)
        log("md5校验失败，当前路径zipFilePath：$zipFilePath，配置的 md5为$real，计算出来的 md5为：$md5")
        return md5 == real
    }

    fun deleteFileIfExists(downloadPath: String) {
        val exists = FileUtils.exists(downloadPath)
        if (exists) {
            FileUtils.delete(downloadPath)
            log("checkFilePathExitAndHandle：deleteFile$downloadPath")
        }
    }

    /**
     * For a numeric prefix such as "3", this deletes the unpacked directories "name-1/" and
     * "name-2/". A prefix that is not numeric, or is 1 or lower, deletes nothing.
     */
    fun deleteStaleParts(url: String, filePrefix: String) {
        val count = filePrefix.toIntOrNull()
        if (count != null && count > 1) {
            val fileName = getFileName(url)
            for (index in 1 until count) {
                val path = getUnzipDir(fileName, index.toString())
                if (FileUtils.exists(path)) {
                    FileUtils.delete(path)
                }
            }
        }
    }

    /**
     * Listeners receive (null, false, errorCode, message). The queue still advances even when no
     * task matches the URL.
     */
    fun onDownloadFailed(url: String, errorCode: Int?, message: String?) {
        tasks.find {
            isSameUrl(url, it)
        }?.listeners?.forEach {
            it.invoke(null, false, errorCode, message)
        }
        tasks.removeIf { hasUrl(url, it) }
        startNextDownload()
    }

    /**
     * Listeners receive the first .pag file found in unzipPath, or null if there is none, with
     * false as the flag.
     */
    fun onDownloadSuccess(url: String, unzipPath: String) {
        val pagFilePath = findPagFile(unzipPath)
        val curTask = tasks.find { isSameUrl(url, it) }
        curTask?.listeners?.forEach {
            it.invoke(pagFilePath, false, null, null)
        }
        tasks.removeIf { hasUrl(url, it) }
        startNextDownload()
    }

    // Starts the first queued task unless one is already being downloaded.
    fun startNextDownload() {
        if (!tasks.any { it.force }) {
            tasks.firstOrNull()?.let {
                startDownload(it.url, it.md5, it.version)
            }
        }
    }

    /**
     * Returns the first entry, in listFiles order, whose path ends in .pag in any letter case. It
     * returns null for a null path, for a directory that cannot be listed, or on any thrown error.
     */
    fun findPagFile(path: String?): String? {
        if (path == null) return null
        try {
            val listFiles = File(path).listFiles()
            listFiles?.forEach {
                if (it.absolutePath.lowercase(Locale.getDefault()).endsWith(".pag")) {
                    return it.absolutePath
                }
            }
            return null
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * Example: "host/p/a.zip?x=1" gives "a.zip", and "host/p/a.zip" also gives "a.zip".
     */
    fun getFileName(url: String): String {
        val substringAfterLast = url.substringAfterLast('/')
        return if (substringAfterLast.contains("?")) {
            substringAfterLast.substringBefore('?')
        } else {
            substringAfterLast
        }
    }

    fun requestDownload(
        url: String,
        md5: String,
        filePrefix: String,
        listener: ((String?, Boolean, Int?, String?) -> Unit)?
    ) {
        val unzipPath = getUnzipDir(getFileName(url), filePrefix)
        // Local data counts as valid when the unpacked directory exists and is not empty. No md5
        // check is done on this path.
        val localDataValid = FileUtils.exists(unzipPath) && FileUtils.listFiles(unzipPath).isNotEmpty()
        if (localDataValid) {
            log("isLocalDataValid:$localDataValid,unZipPath:$unzipPath,url:$url")
            CoroutineLauncher.launch(ResultCallbackTask(listener, unzipPath))
            return
        }
        // filePrefix is stored as the task's version and comes back as filePrefix in
        // startDownload.
        addTask(url, md5, filePrefix, listener)
    }

    /**
     * Each resource is requested without a listener. The lower-numbered directories for the same
     * file are then removed, using the version as the prefix.
     */
    fun downloadTasks(tasks: List<ResourceInfo>) {
        tasks.forEach {
            requestDownload(it.url, it.md5, it.version, null)
            deleteStaleParts(it.url, it.version)
        }
    }

    internal fun startDownload(url: String, md5: String, filePrefix: String) {
        // force is set before the download starts so that later startNextDownload calls do not
        // start a second one.
        tasks.find { it.url == url }?.run { force = true }

        val fileName = getFileName(url)
        val downloadPath = getDownloadPath(fileName)
        log("buildDownloadDir is $baseDir,downloadPath is $downloadPath")
        // Any leftover file at the download path is removed before downloading into it again.
        deleteFileIfExists(downloadPath)
        Downloader.download(
            url, downloadPath, callback = DownloadProgressCallback(md5, fileName, filePrefix, url)
        )
    }

    fun log(message: String) {
        LogFacade.getLogger().d("IntimacyDownloadService", message)
    }
}
