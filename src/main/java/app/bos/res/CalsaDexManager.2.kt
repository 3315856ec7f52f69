@file:JvmName("CalsaDexManager")

package app.bos.res

import android.content.Context
import app.collect.CollectionMapper
import app.collect.ListenerCollection
import app.duplex.log.FeatureFlags
import app.duplex.log.LogFacade
import appcontext.AppContextHolder
import com.baidu.xiaoyan.chat.landing.download.RobotPhoneBlackListModel
import com.google.gson.Gson
import config.ConfigStore
import crypto.Md5Utils
import disk.DiskUtils
import download.Downloader
import fileutil.deleteFile
import fileutil.deleteFileOrDir
import fileutil.getAppFilesDir
import fileutil.getFileSize
import fileutil.getFilesInDirectory
import fileutil.isFileExists
import kv.KvStore
import thread.MainThreadPoster
import toast.ToastUtils

/*
 * CalsaDexManager:
 * BOS 资源管理器
 */
private var debugEnabled = true
val fileStore: KvStore by lazy { KvStore(AppContextHolder.getAppContext(), "bos_file", "bos_file_key") }
private val cacheLazy by lazy { KvStore(AppContextHolder.getAppContext(), "bos_cache", "bos_cache_key") }
val ttsStore: KvStore by lazy { KvStore(AppContextHolder.getAppContext(), "tts_cache", "tts_cache_key") }
val publicStore: KvStore by lazy { KvStore(AppContextHolder.getAppContext(), "bos_public", "bos_public_key") }
private var bosRootDir = getAppFilesDir() + "/bos/"
private var publicDir = getAppFilesDir() + "/bos/public/"
private var downloadDir = getAppFilesDir() + "/bos/download/"
private var bosType: String = "35"
/**
 * Keyed by URL. A non-empty collection means that URL is currently downloading.
 */
private val downloadListeners = CollectionMapper<String, ListenerCollection<ResultCallback>>()

//region 文件删除相关
/**
 * 检查缓存目录是否需要删除
 */
fun checkAndDeleteFiles(callback: (ResponseCache) -> Unit) {
    val map = fileStore.getAll()
    if (map != null) {
        val it = map.iterator()
        if (it != null) {
            val lruCacheMonitorMap = BosLruCache()
            var currentFileSize = 0L
            while (it.hasNext()) {
                val next = it.next()
                val value = fileStore.getString(next)
                var lruCacheMonitor: LruCacheMonitor?
                if (value != null) {
                    lruCacheMonitor = LruCacheMonitor()
                    try {

                        // A parse failure leaves the default field values, which the key check
                        // below filters out.
                        lruCacheMonitor.prewarmCache(stringValue = value)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                } else {
                    lruCacheMonitor = null
                }
                if (debugEnabled) d(okioTest = "checkDelete value is " + lruCacheMonitor)
                // Records that fail to parse or have no key are not counted. A record with a key
                // but no file name is also skipped, so its size never counts toward the limit.
                if (lruCacheMonitor != null && lruCacheMonitor.key.isNullOrEmpty().not()) {
                    if (lruCacheMonitor.fileName.isNullOrEmpty()) {
                        continue
                    }
                    currentFileSize += lruCacheMonitor.fileSize
                    if (debugEnabled) d(okioTest = "checkDelete currentFileSize is " + currentFileSize)
                    lruCacheMonitorMap.putItem(value = lruCacheMonitor)
                }
            }
            // The order is refreshed only after every entry is inserted, so eviction sees the full
            // set.
            lruCacheMonitorMap.updateOrder()
            val ttsTotalSize = getTtsTotalSize()
            if (debugEnabled) d(okioTest = "checkDelete ttsSize is " + ttsTotalSize)
            currentFileSize += ttsTotalSize
            val maxSize = getMaxBosCacheSize()
            if (debugEnabled) {
                d(okioTest = "checkDelete currentFileSize+ttsSize is " + currentFileSize)
                d(okioTest = "checkDelete maxSize is " + maxSize)
            }
            if (maxSize > 0) {
                // maxSize is in megabytes and the product is computed as Int. 500 gives
                // 524,288,000 bytes, and values up to 2047 fit.
                while (currentFileSize > maxSize * 1024 * 1024) { //缓存滚动检查清理
                    // If no entries are left to evict, the loop stops even when the total is still
                    // above the limit.
                    val limitData = lruCacheMonitorMap.removeOldest() ?: break
                    currentFileSize -= limitData.fileSize
                    val unzipDir = getUnzipDir(limitData.fileName)
                    deleteFile(unzipDir)
                    logMessage("checkBosDirIsNeedDelete deleteFile " + unzipDir)
                    // The stored record is removed after its unzip directory, so the eviction loop
                    // never sees it again.
                    fileStore.remove(limitData.key) //先删除缓存
                    val mids = ArrayList<String>()
                    // These are the mids of the entries left after the removal above.
                    val order = lruCacheMonitorMap.order
                    order?.let {
                        for ((_, value) in order) {
                            mids.add(value.mid)
                        }
                    }
                    if (debugEnabled) d(okioTest = "checkDelete deleteFile: deleteSize:" + limitData.fileSize + "  mids:" + mids)
                    // TTS info is shared by mid, so it is deleted only once no remaining entry has
                    // the evicted mid. Its size is then subtracted, because it was added to the
                    // total above.
                    if (mids.contains(limitData.mid).not()) {
                        val ttsInfoList = getTtsInfoList()
                        ttsInfoList?.let {
                            ttsInfoList.find { next -> next.mid == limitData.mid }
                                ?.let { fileByMid ->
                                    currentFileSize -= fileByMid.fileSize
                                }
                        }
                        deleteTtsInfo(limitData.mid)
                        // The callback is posted to the main thread once for each evicted entry
                        // whose TTS info was dropped.
                        MainThreadPoster.post(CallbackDispatchTask(callback, limitData))
                        logMessage("checkBosDirIsNeedDelete deleteTTs currentFileSize:" + currentFileSize + " mid:" + limitData.mid)
                    }
                }
            }
        }
        return
    }
}

fun deleteFileIfExists(filePath: String) {
    if (isFileExists(filePath)) {
        deleteFile(filePath)
        if (debugEnabled) d(okioTest = "checkFilePathExitAndHandle：deleteFile" + filePath)
    }
}
//endregion

//region 文件存储相关
fun saveBosFileInfo(fileName: String, mid: String, uid: String, calculateFileSize: Boolean = true) {
    val key = getFileNameKey(fileName)
    val string = fileStore.getString(key)
    var lruCacheMonitor: LruCacheMonitor?
    if (string != null) {
        lruCacheMonitor = LruCacheMonitor()
        try {
            lruCacheMonitor.prewarmCache(stringValue = string)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    } else {
        lruCacheMonitor = null
    }
    var model: LruCacheMonitor?
    if (debugEnabled) d(okioTest = "saveBosFileInfo step1 fileName:" + fileName + " uid" + uid + " jsonModel" + lruCacheMonitor)

    // A missing record, empty name or non-positive size starts a fresh record with useCount 1.
    // Otherwise the existing count is incremented.
    if (lruCacheMonitor == null || lruCacheMonitor.fileName.isNullOrEmpty() || lruCacheMonitor.fileSize <= 0L) {
        model = LruCacheMonitor().apply {
            setKey(key)
            // With calculateFileSize false the size is stored as 0, so the next save treats the
            // record as new and resets useCount.
            this.fileSize = if (calculateFileSize) getFileSize(getUnzipDir(fileName)) else 0L
            setFileName(fileName)
            this.useCount = 1L
            this.lastUseTime = System.currentTimeMillis()
            // "mid_unknown" is stored as an empty mid.
            setMid(mid.toValidMid())
            setUid(uid)
        }
    } else {
        model = lruCacheMonitor.apply {
            setKey(key)
            this.fileSize = if (calculateFileSize) getFileSize(getUnzipDir(fileName)) else 0L
            setFileName(fileName)
            useCount += 1
            lastUseTime = System.currentTimeMillis()
            setMid(mid.toValidMid())
            setUid(uid)
            if (mid.isNotEmpty()) {
                setMid(mid.toValidMid())
            }
        }
    }
    if (debugEnabled) d(okioTest = "saveBosFileInfo, step2 ," + model)
    fileStore.save(key, model)
}
//endregion

//region 配置加载
fun loadPublicRes(downloadListener: ResultCallback) {
    val cloudPublicUrl = getCloudPublicUrl()
    if (debugEnabled) d(okioTest = "loadVisUgcPublicRes getVisPackageFromCloudConfig url is " + cloudPublicUrl)
    if (cloudPublicUrl.isEmpty()) {
        // An empty URL is reported as success on the main thread.
        MainThreadPoster.post(ReportEmptySuccessTask(downloadListener))
        return
    }
    val key = getResKey(cloudPublicUrl)
    val publicZip = fileStore.getString(key) ?: ""
    if (isFileExists(publicZip)) {
        if (debugEnabled) d(okioTest = "loadVisUgcPublicRes isFileExisted is true,cachePath is " + publicZip)
        logMessage("publicZip isFileExisted:$publicZip,publicUrl:$cloudPublicUrl")
        // Unlike the other paths, this callback runs on the calling thread.
        downloadListener.invoke(publicZip, true, LicenseCallback.empty(), null, null)
        return
    }
    //判断是否正在下载
    if (isDownloading(cloudPublicUrl)) {
        if (debugEnabled) d(okioTest = "loadVisUgcPublicRes isResDownloading")
        // The listener joins the running download and is notified with the others.
        addDownloadListener(cloudPublicUrl, downloadListener)
        return
    }

    //否则执行下载流程
    addDownloadListener(cloudPublicUrl, downloadListener)
    //新的下载
    val buildDownloadDir = getDownloadDir()
    val downloadPath = buildDownloadDir + getFileNameFromUrl(cloudPublicUrl)
    if (debugEnabled) d(okioTest = "loadVisUgcPublicRes buildDownloadDir is " + buildDownloadDir + ",downloadPath is " + downloadPath)
    deleteFileIfExists(downloadPath)
    // The whole download directory is removed before each new download, not just the target file.
    deleteFileOrDir(buildDownloadDir)
    Downloader.download(cloudPublicUrl, downloadPath, 0, false, PublicResDownloadListener(cloudPublicUrl))
}

//endregion

//region 下载资源
fun loadResource(
    url: String, md5: String,
    publicZip: String, mid: String,
    uid: String, forceRedownload: Boolean,
    callback: ((ResponseCache) -> Unit)?,
    downloadListener: ResultCallback
) {
    val fileNameFromUrl = getFileNameFromUrl(url)

    // The force flag is stored per file name before any early return.
    publicStore.putBoolean(fileNameFromUrl, forceRedownload)
    val unZipPath = getUnzipDir(fileNameFromUrl)
    // The resource counts as present only if its unzip directory exists and has at least one
    // entry.
    val isLocalDataValid =
        isFileExists(unZipPath) && getFilesInDirectory(unZipPath).isNotEmpty()
    if (debugEnabled) d(
        okioTest = "isLocalDataValid:" + isLocalDataValid + ",unZipPath:" + unZipPath +
                ",isFileExisted:" + isFileExists(unZipPath) + ",getFilesInDirectory:" +
                getFilesInDirectory(unZipPath).size + ",fileName:" + fileNameFromUrl + ",url:" + url
    )
    //当前本地包下载有数据，直接返回
    if (isLocalDataValid) {
        logMessage("isLocalDataValid:$isLocalDataValid,unZipPath:$unZipPath,url:$url")
        MainThreadPoster.post(
            ResultReportTask(
                downloadListener, unZipPath, fileNameFromUrl, mid, uid
            )
        )
        return
    }
    //先检查最外层的资源下载情况,公共图的资源是否有
    if (isFileExists(publicZip).not()) {
        if (debugEnabled) d(okioTest = "publicZip is not existed  publicZip is $publicZip")
        logMessage("publicZip is not existed  publicZip is $publicZip,url:$url")
        MainThreadPoster.post(FailureCallbackTask(downloadListener))
        return
    }

    //判断是否正在下载
    if (isDownloading(url)) {
        if (debugEnabled) d(okioTest = "url:$url is downloading")
        addDownloadListener(url, downloadListener)
        return
    }

    //否则执行下载流程
    addDownloadListener(url, downloadListener)
    //新的下载
    val buildDownloadDir = getDownloadDir()
    val downloadPath = buildDownloadDir + fileNameFromUrl
    if (debugEnabled) d(okioTest = "buildDownloadDir is " + buildDownloadDir + ",downloadPath is " + downloadPath)
    deleteFileIfExists(downloadPath)
    deleteFileOrDir(buildDownloadDir)
    val startDownloadTime = System.currentTimeMillis()
    Downloader.download(
        url,
        downloadPath,
        0,
        false,
        ResourceDownloadListener(
            md5,
            startDownloadTime,
            fileNameFromUrl,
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
    if (url == null) {
        return false
    }
    val unzipDir = getUnzipDir(getFileNameFromUrl(url))
    return isFileExists(unzipDir) && getFilesInDirectory(unzipDir).isNotEmpty()
}

/**
 * The toast appears only when the feature flag is on. The result is the plain comparison either
 * way.
 */
fun verifyMd5(path: String, md5: String) = Md5Utils.getMd5(path).let {
    if (FeatureFlags.isEnabled()) {
        if (it != md5) {
            val context: Context = AppContextHolder.getAppContext()
            ToastUtils.show(context, "md5校验失败，" + "当前路径zipFilePath：" + path + "，配置的 md5为" + md5 + "，计算出来的 md5为：" + it)
        }
    }
    it == md5
}

fun getRobotPhoneBlackList(): RobotPhoneBlackListModel {
    val string = ConfigStore.getString("robot", "phoneBlackList")
    return try {
        // Absent, empty or unparseable config yields a default model.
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
    return ModelCacheManager.isEnabled()
}

fun isDebugEnabled(): Boolean = debugEnabled

/**
 * 未知 mid 按空字符串处理
 */
fun String.toValidMid(): String = if (this == "mid_unknown") "" else this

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

fun isDownloading(url: String): Boolean {
    val downloadList = downloadListeners.get(url)
    // Elvis binds tighter than ">", so a URL with no entry counts as size 0 and returns false.
    return downloadList?.size ?: 0 > 0
}

fun notifyListenersProgress(
    key: String,
    downloaded: Long,
    total: Long,
    errorCode: String
) {
    val downloadList = downloadListeners.get(key)
    downloadList?.let { listeners ->
        for (listener in listeners) {
            listener.invoke(
                errorCode,
                false,
                ChunkCache().apply {
                    this.downloaded = downloaded
                    this.total = total
                },
                null,
                null
            )
        }
    }
    // Listeners are cleared after one report, so each fires once and the URL no longer counts as
    // downloading.
    downloadList?.removeAll(downloadList)
}

/**
 * 通知所有监听器错误
 */
fun notifyListenersError(key: String, errorCode: Int?, errorMessage: String?) {
    val downloadList = downloadListeners.get(key)
    var isEnough = errorCode
    if (hasEnoughDiskSpace().not()) {
        logMessage("ugc checkDiskSpaceIsValid false")
        // When free space is at or below 100 MB, this replaces the passed error code.
        isEnough = -1008
    }
    downloadList?.let { listeners ->
        for (listener in listeners)
            listener.invoke(
                null,
                false,
                LicenseCallback.empty(),
                isEnough,
                errorMessage
            )
    }
    // Clearing also makes isDownloading false for this key, so the next request starts a new
    // download.
    downloadList?.removeAll(downloadList)//保证监听者只执行一次
}

//获取有效的ttsInfo文件数据
fun getTtsInfoList(): List<FileByMId>? {
    val allKeys = ttsStore.getAll()
    val result = allKeys?.let {
        val ttsInfoList = ArrayList<FileByMId>()
        val iterator = allKeys.iterator()
        iterator?.let {
            while (iterator.hasNext()) {
                val key = iterator.next()
                val str = ttsStore.getString(key)
                // If parsing throws, the model keeps its default values and is still added to the
                // list.
                val model = if (str == null) {
                    null
                } else {
                    FileByMId().apply {
                        try {
                            this.prewarmCache(str)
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
    // The key uses an underscore before the mid, unlike the file info key.
    ttsStore.remove("BOS_SAVE_TTS_FILE_INFO_KV_KEY_$mid")
}

fun getTtsTotalSize(): Long {
    // Returns 0 when the store returns no keys.
    return getTtsInfoList()?.map { it.fileSize }?.sum() ?: 0L
}

/**
 * 从 URL 中提取文件名（去掉查询参数）
 */
fun getFileNameFromUrl(url: String): String {
    var fileName = url.substringAfterLast('/')
    if (fileName.contains("?")) {
        fileName = fileName.substringBefore('?')
    }
    return fileName
}

fun logMessage(msg: String) {
    LogFacade.getLogger().d("CalsaDexManager", msg)
}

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
    // For example, "b.zip" gives filesDir + "/bos/b.zip/". A null name becomes the segment "null".
    return bosRootDir + subDir + "/"
}

/**
 * 获取下载目录
 */
fun getDownloadDir(): String = downloadDir

fun getCloudPublicUrl(): String = ""

fun getMaxBosCacheSize(): Int = 500

fun d(okioTest: String) {
    // 调试日志入口，调用处先判断 debugEnabled
}

/**
 * The default is 104,857,600 bytes. Free space must be strictly greater than this.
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
