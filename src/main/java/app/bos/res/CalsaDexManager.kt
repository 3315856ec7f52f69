/*
 * Manages downloadable resource packages kept under the app's files directory. It downloads each
 * URL once, checks the MD5, places the package contents into a per-file directory, records usage
 * in key-value stores and evicts old packages when the cache grows past a size limit. Callers
 * enter through loadPublicRes or loadResource. Requests for the same URL are queued in
 * downloadListeners, and only the first one starts Downloader. Download callbacks post small task
 * objects to the UI thread, which answer and clear every queued listener through
 * notifyListenersProgress or notifyListenersError. Package placement runs on an elastic background
 * thread in UnzipAndRenameTask, and all state lives in the companion object, so every instance
 * shares it.
 */
package app.bos.res

import android.content.Context
import app.duplex.log.FeatureFlags
import app.duplex.log.LogFacade
import app.image.ToastUtils
import appcontext.AppContextHolder
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import com.baidu.xiaoyan.chat.landing.download.RobotPhoneBlackListModel
import com.google.gson.Gson
import config.ConfigStore
import digest.Md5Utils
import disk.DiskUtils
import download.DownloadListener
import download.DownloadTask
import download.Downloader
import fileutil.copyFile
import fileutil.deleteFile
import fileutil.deleteFileOrDir
import fileutil.getAppFilesDir
import fileutil.getFileSize
import fileutil.isFileExists
import fileutil.listFilePaths as getFilesInDirectory
import fileutil.renameFile
import java.util.concurrent.ConcurrentHashMap as CollectionMapper
import java.util.concurrent.CopyOnWriteArrayList as ListenerCollection
import kotlin.jvm.internal.Ref
import kvstore.KvStore
import kvstore.KvStoreProvider

/** A download's listener: (path, success, download stats, error code, message). */
typealias ResultCallback = (String?, Boolean, DownloadStats, Int?, String?) -> Unit

/** The cache's debug log line. */
internal val String.logDebug: Unit get() = CalsaDexManager.logDebug(this)

/**
 * BOS资源管理类，用于管理资源下载、解压和缓存
 */
class CalsaDexManager() {

    // Holds every field and entry point; the nested task and listener classes call these members
    // directly, so callers use the manager without creating an instance.
    companion object {
        @Volatile
        private var bosType: String = "35" // bos type

        /**
         * Error codes handed to ResultCallback: -1001, -1003 and -1007 come from
         * UnzipAndRenameTask, -1002 from a failed or canceled package download, and -1004 to -1006
         * from the checks in onDownloadSuccess; notifyListenersError replaces any of them with
         * -1008 when disk space is low.
         */
        private const val ERROR_CODE_VERIFY_MD5_FAILED = -1006
        private const val ERROR_CODE_FILE_NULL = -1004
        private const val ERROR_CODE_FILE_NOT_EXIST = -1005
        private const val ERROR_CODE_DOWNLOAD_FAILED = -1002
        private const val ERROR_CODE_DOWNLOAD_UNZIP_FAILED = -1001
        private const val ERROR_CODE_DOWNLOAD_RENAME_FAILED = -1003
        private const val ERROR_CODE_DOWNLOAD_UNZIP_FILE_FAILED = -1007

        /**
         * Each factory object is the initializer of one lazy store below, so a KvStore is opened
         * by name on first access of its field rather than when the companion loads.
         */
        object DefaultDirFactory : () -> KvStore {
            override fun invoke(): KvStore {
                return KvStoreProvider.get("bos_file")
            }
        }

        object DefaultPathFactory : () -> KvStore {
            override fun invoke(): KvStore {
                return KvStoreProvider.get("bos_cache")
            }
        }

        object DefaultConfigFactory : () -> KvStore {
            override fun invoke(): KvStore {
                return KvStoreProvider.get("tts_cache")
            }
        }

        object DefaultSourceFactory : () -> KvStore {
            override fun invoke(): KvStore {
                return KvStoreProvider.get("bos_public")
            }
        }

        /*
         * CalsaDexManager:
         * BOS 资源管理器
         */
        // 调试模式标志
        @Volatile
        private var debugEnabled = true // 是否为debug模式
        /**
         * Holds CacheEntry JSON per package under getFileNameKey and the public package path under
         * getResKey; checkAndDeleteFiles walks everything getAll returns from it.
         */
        val fileStore: KvStore by lazy(DefaultDirFactory)
        private val cacheLazy by lazy(DefaultPathFactory)
        /**
         * Holds FileRecord JSON read by getTtsInfoList; the sizes count toward the cache limit,
         * and deleteTtsInfo removes a record by a mid-based key when its mid leaves the package
         * cache.
         */
        val ttsStore: KvStore by lazy(DefaultConfigFactory)
        /**
         * Written by loadResource with the force-redownload flag, keyed by the file name taken
         * from the URL.
         */
        val publicStore: KvStore by lazy(DefaultSourceFactory)
        /**
         * These paths are built once from getAppFilesDir when the companion is initialized; each
         * ends in a slash, so callers append names without a separator.
         */
        private var bosRootDir = getAppFilesDir() + "/bos/"
        private var publicDir = getAppFilesDir() + "/bos/public/"
        private var downloadDir = getAppFilesDir() + "/bos/download/"
        /**
         * Maps a download URL to the callbacks waiting for it. A non-empty list means a download
         * is in flight; the notify methods empty the list but keep the key, so the URL counts as
         * idle again. CopyOnWriteArrayList lets a listener be added while another thread iterates
         * the list.
         */
        private val downloadListeners = CollectionMapper<String, ListenerCollection<ResultCallback>>()

        //region 文件删除相关
        /**
         * 检查缓存目录是否需要删除
         */
        fun checkAndDeleteFiles(callback: ((String?) -> Unit)?) {
            // Every item from getAll is used as a fileStore key. Entries that parse with a
            // non-empty key and filePath go into lruCache, and their fileSize values are summed.
            // When getAll returns null the method does nothing at all.
            val map = fileStore.getAll()
            if (map != null) {
                val it = map.iterator()
                if (it != null) {
                    val lruCache = LruCache()
                    var currentFileSize = 0L
                    while (it.hasNext()) {
                        val next = it.next()
                        val value = fileStore.getString(next)
                        // If parsing throws, the partly filled entry is kept, and the key and
                        // filePath checks below decide whether it counts.
                        var cacheEntry: CacheEntry?
                        if (value != null) {
                            cacheEntry = CacheEntry()
                            try {

                                cacheEntry.fromJsonStr(value)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        } else {
                            cacheEntry = null
                        }
                        if (debugEnabled) d(msg = "checkDelete value is " + cacheEntry)
                        if (cacheEntry != null && cacheEntry.key.isNullOrEmpty().not()) {
                            if (cacheEntry.filePath.isNullOrEmpty()) {
                                continue
                            }
                            currentFileSize += cacheEntry.fileSize
                            if (debugEnabled) d(msg = "checkDelete currentFileSize is " + currentFileSize)
                            lruCache.putItem(cacheEntry)
                        }
                    }
                    // updateOrder runs once after every entry has been added and before any
                    // removal.
                    lruCache.updateOrder()
                    val ttsTotalSize = getTtsTotalSize()
                    if (debugEnabled) d(msg = "checkDelete ttsSize is " + ttsTotalSize)
                    // The limit covers package directories plus every TTS record, so TTS data
                    // alone can force package eviction even when the packages fit.
                    currentFileSize += ttsTotalSize
                    val maxSize = getMaxBosCacheSize()
                    if (debugEnabled) {
                        d(msg = "checkDelete currentFileSize+ttsSize is " + currentFileSize)
                        d(msg = "checkDelete maxSize is " + maxSize)
                    }
                    // A limit of zero or less turns eviction off entirely.
                    if (maxSize > 0) {
                        // maxSize is in megabytes: 500 gives 500 × 1024 × 1024 = 524,288,000
                        // bytes, computed in Int, which holds for limits up to 2047. Example:
                        // packages of 300 MB and 250 MB with no TTS data total 550 MB, so one
                        // entry is removed and the loop tests the size again.
                        while (currentFileSize > maxSize * 1024 * 1024) { //缓存滚动检查清理
                            // Stops when lruCache has nothing left, even if the total is still
                            // over the limit.
                            val limitData = lruCache.removeOldest() ?: break
                            currentFileSize -= limitData.fileSize
                            // The directory is derived from the stored filePath with the same
                            // getUnzipDir layout that UnzipAndRenameTask fills, and the fileStore
                            // entry is dropped right after it.
                            val unzipDir = getUnzipDir(limitData.filePath)
                            deleteFile(unzipDir)
                            logMessage("checkBosDirIsNeedDelete deleteFile " + unzipDir)
                            fileStore.remove(limitData.key) //先删除缓存
                            // Collects the mids of the entries still in lruCache after this
                            // removal, so a mid shared with another package keeps its TTS data.
                            val mids = ArrayList<String>()
                            val order = lruCache.order
                            order?.let {
                                for ((_, value) in order) {
                                    mids.add(value.mid)
                                }
                            }
                            if (debugEnabled) d(msg = "checkDelete deleteFile: deleteSize:" + limitData.fileSize + "  mids:" + mids)
                            // Runs only when no remaining package uses the evicted mid. If a TTS
                            // record has that mid, its size is subtracted; the record is removed
                            // and the callback gets the mid on the UI thread. Example: evicting
                            // package A with mid m while package B also has mid m leaves m's TTS
                            // data in place.
                            if (mids.contains(limitData.mid).not()) {
                                val ttsInfoList = getTtsInfoList()
                                ttsInfoList?.let {
                                    ttsInfoList.find { next -> next.mid == limitData.mid }
                                        ?.let { fileByMid ->
                                            currentFileSize -= fileByMid.fileSize
                                        }
                                }
                                deleteTtsInfo(limitData.mid)
                                UiThreadUtils.runOnUiThread(Runnable(InvokeCallbackTask(callback, limitData)))
                                logMessage("checkBosDirIsNeedDelete deleteTTs currentFileSize:" + currentFileSize + " mid:" + limitData.mid)
                            }
                        }
                    }
                }
                return
            }
        }

        /**
         * Deletes only when the path exists; the log line appears only in debug mode.
         */
        fun deleteFileIfExists(filePath: String) {
            if (isFileExists(filePath)) {
                deleteFile(filePath)
                if (debugEnabled) d(msg = "checkFilePathExitAndHandle：deleteFile" + filePath)
            }
        }
        //endregion

        //region 文件存储相关
        fun saveBosFileInfo(fileName: String, mid: String, uid: String, calculateFileSize: Boolean = true) {
            // Records one use of a package. The entry under getFileNameKey(fileName) is read and
            // then either replaced by a new entry with useCount 1 or updated with useCount + 1. In
            // both cases key, size, path, mid, uid and lastUseTime are refreshed before the JSON
            // is written back.
            val key = getFileNameKey(fileName)
            val string = fileStore.getString(key)
            var cacheEntry: CacheEntry?
            if (string != null) {
                cacheEntry = CacheEntry()
                try {
                    cacheEntry.fromJsonStr(string)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } else {
                cacheEntry = null
            }
            var model: CacheEntry?
            if (debugEnabled) d(msg = "saveBosFileInfo step1 fileName:" + fileName + " uid" + uid + " jsonModel" + cacheEntry)

            // A stored entry with no path, or with a size of 0 or less, is treated as missing, so
            // its useCount restarts at 1. Because calculateFileSize = false stores size 0, the
            // next save of that file always takes this branch.
            if (cacheEntry == null || cacheEntry.filePath.isNullOrEmpty() || cacheEntry.fileSize <= 0L) {
                model = CacheEntry().apply {
                    this.key = key
                    // The size is measured on the unzip directory of fileName, so fileName must be
                    // the name that getUnzipDir was given when the package was placed.
                    this.fileSize = if (calculateFileSize) getFileSize(getUnzipDir(fileName)) else 0L
                    this.filePath = fileName
                    this.useCount = 1L
                    this.lastUseTime = System.currentTimeMillis()
                    // The value mid_unknown is stored as an empty string.
                    this.mid = mid.toValidMid()
                    this.uid = uid
                }
            } else {
                model = cacheEntry.apply {
                    this.key = key
                    this.fileSize = if (calculateFileSize) getFileSize(getUnzipDir(fileName)) else 0L
                    this.filePath = fileName
                    useCount += 1
                    lastUseTime = System.currentTimeMillis()
                    this.mid = mid.toValidMid()
                    this.uid = uid
                    if (mid.isNotEmpty()) {
                        this.mid = mid.toValidMid()
                    }
                }
            }
            if (debugEnabled) d(msg = "saveBosFileInfo, step2 ," + model)
            fileStore.putString(key, model.toJsonString())
        }
        //endregion

        //region 配置加载
        fun loadPublicRes(downloadListener: ResultCallback) {
            // Resolves the public package in four cases. An empty URL answers success with a null
            // path. A recorded path that still exists answers at once. A download already running
            // for the URL only gains this listener. Otherwise a new download starts.
            val cloudPublicUrl = getCloudPublicUrl()
            if (debugEnabled) d(msg = "loadVisUgcPublicRes getVisPackageFromCloudConfig url is " + cloudPublicUrl)
            if (cloudPublicUrl.isEmpty()) {
                // This empty answer is posted to the UI thread, unlike the cached answer below.
                UiThreadUtils.runOnUiThread(Runnable(CallbackEmptyTask(downloadListener)))
                return
            }
            val key = getResKey(cloudPublicUrl)
            val publicZip = fileStore.getString(key) ?: ""
            if (isFileExists(publicZip)) {
                if (debugEnabled) d(msg = "loadVisUgcPublicRes isFileExisted is true,cachePath is " + publicZip)
                logMessage("publicZip isFileExisted:$publicZip,publicUrl:$cloudPublicUrl")
                // This callback runs on the calling thread rather than being posted, and it does
                // not go through downloadListeners.
                downloadListener.invoke(publicZip, true, InstanceHolder.getInstance(), null, null)
                return
            }
            //判断是否正在下载
            if (isDownloading(cloudPublicUrl)) {
                if (debugEnabled) d(msg = "loadVisUgcPublicRes isResDownloading")
                addDownloadListener(cloudPublicUrl, downloadListener)
                return
            }

            //否则执行下载流程
            addDownloadListener(cloudPublicUrl, downloadListener)
            //新的下载
            val buildDownloadDir = getDownloadDir()
            // The target is the shared download directory plus the file name from the URL; any
            // leftover file at that path is removed before downloading.
            val downloadPath = buildDownloadDir + getFileNameFromUrl(cloudPublicUrl)
            if (debugEnabled) d(msg = "loadVisUgcPublicRes buildDownloadDir is " + buildDownloadDir + ",downloadPath is " + downloadPath)
            deleteFileIfExists(downloadPath)
            // The whole download directory is removed before a new download, not just the target file,
            // but only while no other download is using it.
            if (downloadListeners.keys.none { it != cloudPublicUrl && isDownloading(it) }) deleteFileOrDir(buildDownloadDir)
            // The listener was registered before this call, so a repeat request for the same URL
            // joins the queue instead of starting a second download. The URL travels in a Ref so
            // that the listener's posted tasks can read it.
            Downloader.download(cloudPublicUrl, downloadPath, PublicResourceDownloadListener(Ref.ObjectRef<String>().apply { element = cloudPublicUrl }))
        }

        //endregion

        //region 下载资源
        fun loadResource(
            url: String, md5: String,
            publicZip: String, mid: String,
            uid: String, forceRedownload: Boolean,
            callback: ((String?) -> Unit)?,
            downloadListener: ResultCallback
        ) {
            // Serves one package. A non-empty unzip directory answers success at once. Otherwise
            // the public package at publicZip must exist; then the URL is downloaded once, and
            // later callers are queued on the same URL.
            val fileNameFromUrl = getFileNameFromUrl(url)

            // The flag is stored under the file name; none of the checks below read it.
            publicStore.putBoolean(fileNameFromUrl, forceRedownload)
            // Example: a URL ending in /pkg/model.zip?v=2 gives the file name model.zip and the
            // unzip directory <files>/bos/model.zip/.
            val unZipPath = getUnzipDir(fileNameFromUrl)
            val isLocalDataValid =
                isFileExists(unZipPath) && getFilesInDirectory(unZipPath).isNotEmpty()
            if (debugEnabled) d(
                msg = "isLocalDataValid:" + isLocalDataValid + ",unZipPath:" + unZipPath +
                        ",isFileExisted:" + isFileExists(unZipPath) + ",getFilesInDirectory:" +
                        getFilesInDirectory(unZipPath).size + ",fileName:" + fileNameFromUrl + ",url:" + url
            )
            //当前本地包下载有数据，直接返回
            if (isLocalDataValid) {
                logMessage("isLocalDataValid:$isLocalDataValid,unZipPath:$unZipPath,url:$url")
                // The success task also calls saveBosFileInfo on the UI thread, so a cache hit
                // raises useCount and refreshes size and lastUseTime.
                UiThreadUtils.runOnUiThread(
                    Runnable(CallbackSuccessTask(
                        downloadListener, unZipPath, fileNameFromUrl, mid, uid
                    ))
                )
                return
            }
            //先检查最外层的资源下载情况,公共图的资源是否有
            if (isFileExists(publicZip).not()) {
                // The placement step copies from the public package, so without it the request
                // fails with -1000 before any download starts.
                if (debugEnabled) d(msg = "publicZip is not existed  publicZip is $publicZip")
                logMessage("publicZip is not existed  publicZip is $publicZip,url:$url")
                UiThreadUtils.runOnUiThread(Runnable(CallbackFailTask(downloadListener)))
                return
            }

            //判断是否正在下载
            if (isDownloading(url)) {
                if (debugEnabled) d(msg = "url:$url is downloading")
                addDownloadListener(url, downloadListener)
                return
            }

            //否则执行下载流程
            addDownloadListener(url, downloadListener)
            //新的下载
            val buildDownloadDir = getDownloadDir()
            val downloadPath = buildDownloadDir + fileNameFromUrl
            if (debugEnabled) d(msg = "buildDownloadDir is " + buildDownloadDir + ",downloadPath is " + downloadPath)
            deleteFileIfExists(downloadPath)
            // Same shared-directory rule as in loadPublicRes.
            if (downloadListeners.keys.none { it != url && isDownloading(it) }) deleteFileOrDir(buildDownloadDir)
            // The start time is captured before the download so onDownloadSuccess can compute the
            // download duration; the Ref wrappers carry values on to UnzipAndRenameTask.
            val startDownloadTime = System.currentTimeMillis()
            Downloader.download(
                url,
                downloadPath,
                ResourceDownloadListener(
                    md5,
                    Ref.LongRef().apply { element = startDownloadTime },
                    Ref.ObjectRef<String>().apply { element = fileNameFromUrl },
                    callback,
                    publicZip,
                    url,
                    mid,
                    uid
                )
            )
        }
        //endregion

        //region 公共工具
        /**
         * 本地解压目录存在且不为空时认为资源可用
         */
        fun isLocalResValid(url: String?): Boolean {
            // Same check that loadResource uses for a cache hit; a null URL is never valid.
            if (url == null) {
                return false
            }
            val unzipDir = getUnzipDir(getFileNameFromUrl(url))
            return isFileExists(unzipDir) && getFilesInDirectory(unzipDir).isNotEmpty()
        }

        /**
         * Returns whether the computed MD5 of the file equals md5 as an exact string compare; the
         * toast shows only when FeatureFlags is enabled and the values differ.
         */
        fun verifyMd5(path: String, md5: String) = Md5Utils.md5(path).let {
            if (FeatureFlags.isEnabled()) {
                if (it != md5) {
                    val context: Context = AppContextHolder.getAppContext()
                    ToastUtils.show(context, "md5校验失败，" + "当前路径zipFilePath：" + path + "，配置的 md5为" + md5 + "，计算出来的 md5为：" + it)
                }
            }
            it == md5
        }

        /**
         * Parses JSON from the config store; a null, empty or unparsable value yields a default
         * model.
         */
        fun getRobotPhoneBlackList(): RobotPhoneBlackListModel {
            val string = ConfigStore.getValue("robot", "phoneBlackList")
            return try {
                if (string == null || string.isEmpty()) {
                    RobotPhoneBlackListModel()
                } else {
                    Gson().fromJson(string, RobotPhoneBlackListModel::class.java)
                }
            } catch (th: Throwable) {
                th.printStackTrace()
                RobotPhoneBlackListModel()
            }
        }

        fun isBosEnabled(): Boolean {
            return UnzipCompatGate.isUnzipDisabled
        }

        fun isDebugEnabled(): Boolean = debugEnabled

        /**
         * 未知 mid 按空字符串处理
         */
        fun String.toValidMid(): String = if (this == "mid_unknown") "" else this

        /**
         * Creates the list on first use of a key and appends otherwise; duplicates are kept, so a
         * callback added twice is called twice.
         */
        fun addDownloadListener(key: String, listener: ResultCallback) {
            var listeners = downloadListeners.get(key)
            if (listeners == null) {
                listeners = ListenerCollection()
                listeners.add(listener)
                downloadListeners.put(key, listeners)
            } else {
                listeners.add(listener)
            }
        }

        /**
         * Example: a missing key or an emptied list gives false, and one waiting callback gives
         * true.
         */
        fun isDownloading(url: String): Boolean {
            val downloadList = downloadListeners.get(url)
            return downloadList?.size ?: 0 > 0
        }

        /**
         * Calls each waiting callback with success, the given path and a DownloadStats holding
         * both durations, then empties the list so each callback runs once. Package and public
         * successes both reach here through tasks posted to the UI thread.
         */
        fun notifyListenersProgress(
            key: String,
            downloadDuration: Long,
            unzipDuration: Long,
            path: String
        ) {
            val downloadList = downloadListeners.get(key)
            downloadList?.let { listeners ->
                for (listener in listeners) {
                    listener.invoke(
                        path,
                        true,
                        DownloadStats().apply {
                            this.downloadTime = downloadDuration
                            this.unZipTime = unzipDuration
                        },
                        null,
                        null
                    )
                }
            }
            downloadList?.removeAll(downloadList)
        }

        /**
         * 通知所有监听器错误
         */
        fun notifyListenersError(key: String, errorCode: Int?, errorMessage: String?) {
            // Answers each waiting callback with failure and the default stats, then empties the
            // list.
            val downloadList = downloadListeners.get(key)
            var code = errorCode
            // When free space is 100 MB or less (the hasEnoughDiskSpace default), the reported
            // code becomes -1008 whatever code was passed in.
            if (hasEnoughDiskSpace().not()) {
                logMessage("ugc checkDiskSpaceIsValid false")
                code = -1008
            }
            downloadList?.let { listeners ->
                for (listener in listeners)
                    listener.invoke(
                        null,
                        false,
                        InstanceHolder.getInstance(),
                        code,
                        errorMessage
                    )
            }
            downloadList?.removeAll(downloadList)//保证监听者只执行一次
        }

        //获取有效的ttsInfo文件数据
        fun getTtsInfoList(): List<FileRecord>? {
            // Returns null when getAll or its iterator is null. A record whose stored string is
            // null is skipped, while a record whose JSON fails to parse is still added with
            // whatever fields it got.
            val allKeys = ttsStore.getAll()
            val result = allKeys?.let {
                val ttsInfoList = ArrayList<FileRecord>()
                val iterator = allKeys.iterator()
                iterator?.let {
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        val str = ttsStore.getString(key)
                        val model = if (str == null) {
                            null
                        } else {
                            FileRecord().apply {
                                try {
                                    this.fromJsonStr(str)
                                } catch (throwable: Throwable) {
                                    throwable.printStackTrace()
                                }
                            }
                        } ?: continue
                        ttsInfoList.add(model)
                    }
                    ttsInfoList
                }
            }
            return result
        }

        fun deleteTtsInfo(mid: String) {
            // Uses the same mid-based key prefix for every record, so one mid maps to one TTS
            // record.
            ttsStore.remove("BOS_SAVE_TTS_FILE_INFO_KV_KEY_$mid")
        }

        fun getTtsTotalSize(): Long {
            // Sum of all readable TTS record sizes, or 0 when the list is null.
            return getTtsInfoList()?.map { it.fileSize }?.sum() ?: 0L
        }

        /**
         * 从 URL 中提取文件名（去掉查询参数）
         */
        fun getFileNameFromUrl(url: String): String {
            // Example: a/b/pack.zip?v=2 gives pack.zip; a string without a slash is used whole
            // before the query part is cut off.
            var fileName = url.substringAfterLast('/')
            if (fileName.contains("?")) {
                fileName = fileName.substringBefore('?')
            }
            return fileName
        }

        fun logMessage(msg: String) {
            LogFacade.getLogger().d("CalsaDexManager", msg)
        }

        /**
         * Key under which PublicResourceDownloadListener stores the public package's saved path
         * and loadPublicRes looks it up.
         */
        fun getResKey(url: String) =
            "BOS_RES_KV_KEY_$url"

        /**
         * 文件信息缓存 key
         */
        fun getFileNameKey(fileName: String?) =
            "BOS_SAVE_FILE_INFO_KV_KEY$fileName"


        /**
         * 获取解压目录
         */
        fun getUnzipDir(subDir: String?): String {
            // Example: pack.zip gives <files>/bos/pack.zip/; a null subDir becomes the text null
            // in the path, following Kotlin string concatenation.
            return bosRootDir + subDir + "/"
        }

        /**
         * 获取下载目录
         */
        fun getDownloadDir(): String = downloadDir

        fun getCloudPublicUrl(): String = ""

        /**
         * Cache limit in megabytes, read by checkAndDeleteFiles.
         */
        fun getMaxBosCacheSize(): Int = 500

        /**
         * Target of the String.logDebug extension property, which logs on each access.
         */
        fun logDebug(msg: String) = d(msg = msg)

        fun d(msg: String) {
            // 调试日志入口，调用处先判断 debugEnabled
            LogFacade.getLogger().d("CalsaDexManager", msg)
        }

        /**
         * The default requirement is 100 × 1024 × 1024 = 104,857,600 bytes. The result is true
         * only when available space is strictly greater, and a reading of zero or less is also
         * logged separately.
         */
        fun hasEnoughDiskSpace(requiredSpace: Long = 100 * 1024 * 1024): Boolean {
            val remainSize = DiskUtils.getAvailableSize()
            if (remainSize <= 0L) {
                logMessage("disk space is zero need check")
            }
            return (remainSize > requiredSpace).apply {
                if (not()) {
                    logMessage(
                        "disk space is not enough," +
                                "need space is $requiredSpace" + "   remain size is $remainSize"
                    )
                }
            }
        }
        //endregion
    }

    // Posted by checkAndDeleteFiles once for each evicted mid that no other package uses; it
    // passes that mid to the eviction callback.
    private class InvokeCallbackTask(
        private val callback: ((String?) -> Unit)?,
        private val loadResult: CacheEntry
    ) : () -> Unit {
        override fun invoke() {
            // 回调加载结果
            callback?.invoke(loadResult.mid)
        }
    }

    // Answers a cache hit directly, without downloadListeners, then records the use through
    // saveBosFileInfo.
    private class CallbackSuccessTask(
        private val callback: ResultCallback,
        private val resPath: String,
        private val fileName: String,
        private val mid: String,
        private val uid: String
    ) : () -> Unit {
        override fun invoke() {
            // 回调成功结果并上报
            callback(resPath, true, InstanceHolder.getInstance(), null, null)
            saveBosFileInfo(fileName, mid, uid)
        }
    }

    // Here -1000 means the public package file was missing.
    private class CallbackFailTask(
        private val callback: ResultCallback
    ) : () -> Unit {
        override fun invoke() {
            // 回调失败结果，错误码 -1000
            callback(null, false, InstanceHolder.getInstance(), -1000, null)
        }
    }

    // Used when the public URL is empty: success with no path.
    private class CallbackEmptyTask(
        private val callback: ResultCallback
    ) : () -> Unit {
        override fun invoke() {
            // 回调成功结果，不带资源路径
            callback(null, true, InstanceHolder.getInstance(), null, null)
        }
    }

    /**
     * 解压并安装下载的资源包到指定目录，然后执行重命名操作
     * @param url 下载文件的URL地址
     * @param zipFilePath 需要解压的ZIP文件路径
     * @param downloadTime 下载耗时的引用对象
     */
    private class UnzipAndRenameTask(
        private val newUnzipDir: String,
        private val publicZip: String,
        private val taskInfo: DownloadTask,
        private val zipFilePath: String,
        private val bosDir: String,
        private val dirRef: Ref.ObjectRef<String>,
        private val url: String,
        private val downloadTime: Ref.LongRef,
        private val mid: String,
        private val uid: String
    ) : () -> Unit {

        /**
         * invoke passes the download URL here, so the listeners queued for that URL receive -1007.
         */
        class ReportUnzipFailTask(
            private val newUnzipDir: String
        ) : () -> Unit {
            override fun invoke() {
                // 发送解压失败通知
                notifyListenersError(newUnzipDir!!, ERROR_CODE_DOWNLOAD_UNZIP_FILE_FAILED, "")
            }
        }

        /**
         * Runs on the UI thread. It first answers all listeners with the package's unzip directory
         * and both durations, then saves the file info under dirRef's file name, which also
         * measures that directory's size.
         */
        class ReportSuccessTask(
            private val url: String,
            private val downloadTime: Ref.LongRef,
            private val unzipTime: Ref.LongRef,
            private val newUnzipDir: String,
            private val dirRef: Ref.ObjectRef<String>,
            private val mid: String,
            private val uid: String
        ) : () -> Unit {
            override fun invoke() {
                // 发送解压成功通知，带下载耗时和解压耗时
                notifyListenersProgress(url, downloadTime.element, unzipTime.element, newUnzipDir)
                // 报告下载结果
                saveBosFileInfo(dirRef.element, mid, uid)
            }
        }

        /**
         * Listeners queued for the URL receive -1003.
         */
        class ReportRenameFailTask(private val url: String) : () -> Unit {
            override fun invoke() {
                // 发送重命名失败通知
                notifyListenersError(url, ERROR_CODE_DOWNLOAD_RENAME_FAILED, "")
            }
        }

        /**
         * Listeners queued for the URL receive -1001 when the downloaded zip could not be placed.
         */
        class ReportUnzipErrorTask(private val url: String) : () -> Unit {
            override fun invoke() {
                // 发送解压错误通知
                notifyListenersError(url, ERROR_CODE_DOWNLOAD_UNZIP_FAILED, "")
            }
        }

        /**
         * Runs on the elastic thread in a fixed order. It clears and fills newUnzipDir from the
         * public package, then clears and fills bosDir (render_model inside it) from the
         * downloaded zip, then renames the folder named after the zip's base name to bosType. Each
         * failure posts one error task, and the downloaded zip is deleted on every path.
         */
        override fun invoke() {
            // 记录解压缩开始时间
            var unzipStartTime = System.currentTimeMillis()
            // 删除已存在的目标解压目录
            deleteFileOrDir(newUnzipDir)
            // 解压到目标解压目录
            if (copyFile(publicZip, newUnzipDir)) {
                // bosDir lies inside newUnzipDir, so it is cleared after the public content is in
                // place and before the downloaded content goes in.
                deleteFileOrDir(bosDir)
                // 解压下载的ZIP文件到bosDir
                if (copyFile(zipFilePath, bosDir)) {
                    logMessage("unZipSuccess,bosUnZipDir:" + bosDir + ",url:" + taskInfo.url)
                    if (isDebugEnabled()) {
                        logDebug(
                            "checkDelete unzip size:" + getFileSize(newUnzipDir) + "}"
                        )
                    }

                    // 重命名BOS解压目录
                    if (renameFile(bosDir + dirRef.element.substringBefore(".") + "/", bosDir + bosType + "/")) {
                        if (isDebugEnabled()) {
                            logDebug("renameSuccess, newUnZipDir:" + newUnzipDir + ",url:" + taskInfo.url)
                        }
                        logMessage("renameSuccess,newUnZipDir:" + newUnzipDir + ",url:" + taskInfo.url)
                        // 计算并存储解压耗时
                        val unzipTime = Ref.LongRef()
                        // Unzip time spans from before the first delete to the successful rename.
                        unzipTime.element = System.currentTimeMillis() - unzipStartTime
                        // 发送重命名成功通知到主线程
                        UiThreadUtils.runOnUiThread(
                            ReportSuccessTask(
                                url,
                                downloadTime, unzipTime, newUnzipDir,
                                dirRef,
                                mid,
                                uid
                            )
                        )
                    } else {
                        if (isDebugEnabled()) {
                            logDebug(
                                "renameFail,rename bosUnZipDir:" + bosDir + ",url:" + taskInfo.url
                            )
                        }
                        // 发送重命名失败通知到主线程
                        logMessage(
                            "error code is " + ERROR_CODE_DOWNLOAD_RENAME_FAILED + " renameFail,bosUnZipDir:" + bosDir + ",url:" + taskInfo.url
                        )
                        // On rename failure, newUnzipDir and its copied content stay on disk; only
                        // the zip is deleted below.
                        UiThreadUtils.runOnUiThread(ReportRenameFailTask(url))
                    }
                    // 删除下载的ZIP文件
                    deleteFile(zipFilePath)
                } else {
                    // 删除目标解压目录
                    deleteFile(newUnzipDir)
                    // 发送解压失败通知到主线程
                    UiThreadUtils.runOnUiThread(ReportUnzipErrorTask(url))
                    if (isDebugEnabled()) {
                        logDebug(
                            "unZipFail,newUnZipDir:" + newUnzipDir + ",url:" + taskInfo.url
                        )
                    }
                    logMessage(
                        "error code is " + ERROR_CODE_DOWNLOAD_UNZIP_FAILED + " unZipFail,newUnZipDir:" + newUnzipDir + ",,url:" + taskInfo.url
                    )
                    // 删除下载的ZIP文件
                    deleteFile(zipFilePath)
                }
            } else {
                // 删除目标解压目录
                deleteFile(newUnzipDir)
                // 发送解压失败通知到主线程
                UiThreadUtils.runOnUiThread(ReportUnzipFailTask(url))
                if (isDebugEnabled()) {
                    logDebug(
                        "unZipFail,newUnZipDir:" + newUnzipDir + ",url:" + taskInfo.url
                    )
                }
                logMessage(
                    "error code is " + ERROR_CODE_DOWNLOAD_UNZIP_FILE_FAILED + " unZipFail,newUnZipDir:" + newUnzipDir + ",,url:" + taskInfo.url
                )
                // 删除下载的ZIP文件
                deleteFile(zipFilePath)
            }
        }
    }


    /**
     * 资源下载进度监听器实现类
     * 负责处理下载过程中的各种状态回调，并协调文件解压和BOS资源重命名操作
     */
    private class ResourceDownloadListener(
        // 服务器MD5哈希值，用于校验文件完整性
        private val serverMd5: String,
        // 开始时间引用
        private val startTime: Ref.LongRef,
        // 动态目录引用，用于计算解压目录
        private val dirRef: Ref.ObjectRef<String>,
        private val callback: ((String?) -> Unit)?,
        private val publicZip: String,
        // 下载URL地址
        private val url: String,
        private val mid: String,
        private val uid: String
    ) : DownloadListener {

        /**
         * Cancel and plain failure both report -1002 to the URL's listeners.
         */
        class ReportCanceledTask(private val url: String) : () -> Unit {
            override fun invoke() {
                // 通知监听器下载取消：ERROR_CODE_DOWNLOAD_FAILED, ""
                notifyListenersError(url, ERROR_CODE_DOWNLOAD_FAILED, "")
            }
        }

        class ReportFailedTask(private val url: String) : () -> Unit {
            override fun invoke() {
                // 通知监听器下载失败错误：ERROR_CODE_DOWNLOAD_FAILED, ""
                notifyListenersError(url, ERROR_CODE_DOWNLOAD_FAILED, "")
            }
        }

        /**
         * Code and message arrive in Refs that onDownloadSuccess fills before posting.
         */
        class ReportDownloadErrorTask(
            private val url: String,
            private val code: Ref.IntRef,
            private val message: Ref.ObjectRef<String>
        ) : () -> Unit {
            override fun invoke() {
                notifyListenersError(url, code.element, message.element)
            }
        }

        override fun onDownloadStart(taskInfo: DownloadTask) {
            super.onDownloadStart(taskInfo)
        }

        /**
         * Only queues the error task, so the listeners are answered later on the UI thread.
         */
        override fun onDownloadFailed(taskInfo: DownloadTask) {
            super.onDownloadFailed(taskInfo)
            // 发送下载失败通知到主线程
            UiThreadUtils.runOnUiThread(ReportFailedTask(url))
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug("onDownloadFailed,url:" + url)
            }
            logMessage("onDownloadFailed,url:" + url)

        }

        /**
         * Accepts the file only when the path is non-empty, the file exists and its MD5 matches
         * serverMd5; otherwise the first failing check picks the error code.
         */
        override fun onDownloadSuccess(taskInfo: DownloadTask) {
            super.onDownloadSuccess(taskInfo)
            // 记录下载完成的文件路径
            val filePath = taskInfo.path
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug(
                    "onDownloadSuccess,zipFilePath:" + filePath + ",url:" + taskInfo.url
                )
            }
            // 验证文件存在且MD5一致
            if (filePath.isNotEmpty() && isFileExists(filePath) &&
                CalsaDexManager.verifyMd5(filePath, serverMd5)
            ) {
                // 计算下载耗时
                var downloadTime = Ref.LongRef()
                // Measured from the startDownloadTime that loadResource stored just before calling
                // Downloader.
                downloadTime.element = System.currentTimeMillis() - startTime.element

                // 计算新的解压目录
                var newUnzipDir = CalsaDexManager.getUnzipDir(dirRef.element)
                // The downloaded content goes into this render_model directory beneath the
                // package's unzip directory.
                var bosUnzipDir = newUnzipDir + "virtual_human/data/render_model/"

                if (CalsaDexManager.isDebugEnabled()) {
                    logDebug(
                        "startUnZip,newUnZipDir:" + newUnzipDir + ",url:" + taskInfo.url
                    )
                }
                // Eviction runs on this callback's thread before the new package is placed; a
                // package seen for the first time has no fileStore entry yet, so it is not
                // counted.
                CalsaDexManager.checkAndDeleteFiles(callback)
                // Placement moves off this thread, and the listeners stay queued until
                // UnzipAndRenameTask posts its result.
                ExecutorUtilsExt.postOnElastic(
                    UnzipAndRenameTask(
                        newUnzipDir,
                        publicZip,
                        taskInfo,
                        filePath,
                        bosUnzipDir,
                        dirRef,
                        url,
                        downloadTime,
                        mid,
                        uid
                    ), "bos_unzip", 0
                )
            } else {
                // 发送下载错误通知到主线程
                var errorCode = Ref.IntRef()
                var message = Ref.ObjectRef<String>()
                message.element = ""
                if (filePath.isEmpty()) {
                    // 文件路径为空错误
                    errorCode.element = ERROR_CODE_FILE_NULL
                    message.element = filePath + " is null"
                } else if (!isFileExists(filePath)) {
                    // 文件不存在错误
                    errorCode.element = ERROR_CODE_FILE_NOT_EXIST
                    message.element = filePath + " is not exit"
                } else {
                    // MD5校验失败错误
                    deleteFile(filePath)
                    // The file was deleted just above on mismatch, so a later request downloads
                    // again instead of reusing it.
                    errorCode.element = ERROR_CODE_VERIFY_MD5_FAILED
                    message.element =
                        filePath + Md5Utils.md5(filePath) + ",server md5 is " + serverMd5
                }
                // 发送下载失败通知到主线程
                logMessage(
                    "error code is " + errorCode.element + " download Fail,zipFilePath:" + filePath + ",,url:" + taskInfo.url
                )

                UiThreadUtils.runOnUiThread(
                    ReportDownloadErrorTask(url, errorCode, message)
                )
            }
        }

        /**
         * A cancel is reported like a failure, with -1002.
         */
        override fun onDownloadCanceled(taskInfo: DownloadTask) {
            super.onDownloadCanceled(taskInfo)
            // 发送下载取消通知到主线程
            UiThreadUtils.runOnUiThread(ReportCanceledTask(url))
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug("onDownloadCanceled,url:" + url)
            }
            logMessage("onDownloadCanceled,url:" + url)
        }

        override fun onDownloadPaused(taskInfo: DownloadTask) {
            super.onDownloadPaused(taskInfo)
        }

        override fun onDownloadProgress(taskInfo: DownloadTask, progress: Double) {
            super.onDownloadProgress(taskInfo, progress)
        }
    }


    /**
     * 公共资源下载监听器内部类
     *
     * 实现DownloadListener接口，用于监听公共资源的下载状态变化
     * 在下载成功、失败和取消时，通过主线程发送通知
     * 公共资源下载完成后，将临时文件重命名为公共目录中的正式文件名，
     * 并更新本地存储中的路径记录
     */
    private class PublicResourceDownloadListener(
        private var publicUrl: Ref.ObjectRef<String>
    ) : DownloadListener {

        /**
         * Cancel, failure and rename failure pass a null code and message; notifyListenersError
         * still sets -1008 when disk space is low.
         */
        class ReportPublicCancelTask(private val publicUrl: Ref.ObjectRef<String>) : () -> Unit {
            override fun invoke() {
                // 发送下载取消通知
                notifyListenersError(publicUrl!!.element, null, null)
            }
        }

        class ReportPublicFailTask(private val publicUrl: Ref.ObjectRef<String>) : () -> Unit {
            override fun invoke() {
                // 发送下载失败通知
                notifyListenersError(publicUrl!!.element, null, null)
            }
        }

        /**
         * Reports the public package's new path with zero durations, since no timing is kept for
         * this download.
         */
        class ReportPublicSuccessTask(
            private val publicUrl: Ref.ObjectRef<String>,
            private val savePath: Ref.ObjectRef<String>
        ) : () -> Unit {
            override fun invoke() {
                // 发送公共资源下载成功通知
                notifyListenersProgress(
                    publicUrl!!.element,
                    0,
                    0,
                    savePath!!.element
                )
            }
        }

        class ReportPublicRenameFailTask(private val publicUrl: Ref.ObjectRef<String>) :
            () -> Unit {
            override fun invoke() {
                // 发送重命名失败通知
                notifyListenersError(publicUrl!!.element, null, null)
            }
        }


        /**
         * Queues the failure answer for the public URL's listeners.
         */
        override fun onDownloadFailed(taskInfo: DownloadTask) {
            super.onDownloadFailed(taskInfo)
            // 发送下载失败通知到主线程
            UiThreadUtils.runOnUiThread(ReportPublicFailTask(publicUrl))
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug("onDownloadFailed,public url:" + publicUrl)
            }
            logMessage("onDownloadFailed,public url:" + publicUrl)
        }

        /**
         * Moves the downloaded file into the public directory, records its path under
         * getResKey(url) and answers the listeners with that path. If the file is missing after
         * the rename, the listeners get a failure instead.
         */
        override fun onDownloadSuccess(taskInfo: DownloadTask) {
            super.onDownloadSuccess(taskInfo)
            // 获取下载的文件路径
            val downloadPath = taskInfo.path

            // 构造公共资源的保存路径：公共目录 + 文件名
            var realSavePath = Ref.ObjectRef<String>()
            realSavePath.element = publicDir + getFileNameFromUrl(publicUrl!!.element)

            // The whole public directory is cleared first, so only the newest public package is
            // kept on disk.
            deleteFileOrDir(publicDir)

            // 调试日志记录下载成功信息
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug("loadVisUgcPublicRes downloadSuccess,downloadPath is " + downloadPath)
            }

            // 将下载的临时文件重命名为最终的保存路径
            renameFile(downloadPath, realSavePath!!.element)
            // 验证重命名后的文件是否存在
            if (isFileExists(realSavePath!!.element)) {
                // 文件存在则说明重命名成功，更新存储路径记录
                fileStore.putString(getResKey(publicUrl!!.element), realSavePath!!.element)
                // 删除临时下载的文件
                deleteFile(downloadPath)
                // The stored path is what loadPublicRes finds on its next call, so it can answer
                // without downloading.
                logMessage("publicZip download success:" + realSavePath!!.element + ",publicUrl:" + publicUrl!!.element)
                // 发送重命名成功通知到主线程
                UiThreadUtils.runOnUiThread(ReportPublicSuccessTask(publicUrl, realSavePath))
            } else {
                // 文件不存在，重命名失败
                if (CalsaDexManager.isDebugEnabled()) {
                    logDebug("loadVisUgcPublicRes renameFileFail,realSavePath is " + realSavePath!!.element)
                }
                logMessage("publicZip renameFileFail:" + realSavePath!!.element + ",publicUrl:" + publicUrl!!.element)
                // 删除临时下载的文件
                deleteFile(downloadPath)
                // 发送重命名失败通知到主线程
                UiThreadUtils.runOnUiThread(ReportPublicRenameFailTask(publicUrl))
            }
        }

        /**
         * Queues the cancel answer for the public URL's listeners; unlike the failure path, no
         * logMessage line is written.
         */
        override fun onDownloadCanceled(taskInfo: DownloadTask) {
            super.onDownloadCanceled(taskInfo)
            // 发送下载取消通知到主线程
            UiThreadUtils.runOnUiThread(ReportPublicCancelTask(publicUrl))
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug("onDownloadCanceled,public url:" + publicUrl)
            }
        }
    }
}
