/*
 * Coordinates downloading, caching and trimming of VIS and UGC resource packages and of one shared
 * public package. The entry point is download(), which picks a path provider by type, checks
 * whether unzipped local data and a cached public package exist, and then either launches an unzip
 * job or hands off to visDownloadAllRes or startVisResDownload. Concurrent requests for the same
 * key are merged: listeners wait in visCallbacks, ugcCallbacks or publicCallbacks, only the
 * request that finds an empty list starts work, and doDownloadSuccessCallback or
 * doDownloadFailCallback invokes and then empties the list. For VIS, a VisResDownloadModel per md5
 * counts finished parts, so listeners fire only once both the public package and the resource are
 * ready. Separately, saveBosFileInfo records size, use count and time per file in fileInfoCache,
 * and trimFileCache reads those records back to delete files when the total exceeds the configured
 * limit.
 */
package app.calsadex

import app.calsadex.model.BosFileInfo
import app.calsadex.model.FileDeleteQueue
import app.calsadex.model.VisResDownloadModel
import app.calsadex.path.UgcResPath
import app.calsadex.path.VisResPath
import app.chat4.CloudResInfo
import app.download.Downloader
import app.file.DirUtils
import app.file.FileUtils
import app.kv.KvCache
import app.log.LogUtil
import app.logger.Logger2
import app.overlay.ResConfig
import app.support.DiskSpaceUtils
import app.task.AsyncExecutor
import app.task.CoroutineLauncher
import app.util.Md5Utils
import com.baidu.xiaoyan.bosres.BosResDownloadType
import com.baidu.xiaoyan.bosres.BosResType
import com.baidu.xiaoyan.bosres.BosVisResDownloadState
import com.baidu.xiaoyan.bosres.BosVisResDownloadState.VIS_DOWNLOAD_SUCCESS
import com.baidu.xiaoyan.bosres.BosVisResDownloadState.VIS_NO_DOWNLOAD
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object CalsaDexManager {

    /**
     * Holds one BosFileInfo record per resource file name, written by saveBosFileInfo and read and
     * pruned by trimFileCache.
     */
    val fileInfoCache: KvCache by lazy {
        CacheFactory.getInstance()
    }

    /**
     * Maps publicResKvKey(url) to the local path of the downloaded public package; download() and
     * loadUgcLitePublicRes read it to decide whether the public package is already present.
     */
    val publicResCache: KvCache by lazy {
        PublicCacheFactory.getInstance()
    }

    /**
     * Pending VIS-level listeners keyed by resource url; a url with a non-empty list means a
     * download for it is already running.
     */
    private val visCallbacks = mutableMapOf<String, MutableList<DownloadCallback>>()
    /**
     * Listeners of the raw file download keyed by url, used by realVisResDownload to start only
     * one Downloader job per url.
     */
    private val ugcCallbacks = mutableMapOf<String, MutableList<UgcDownloadCallback>>()
    /**
     * Public-package listeners keyed by whatever key the caller passes; loadUgcLitePublicRes
     * passes the md5, not the url.
     */
    private val publicCallbacks =
        mutableMapOf<String, MutableList<(String?, String?, Boolean, Int?, Any?, String?, BosResDownloadType?, BosVisResDownloadState?) -> Unit>>()

    /**
     * Set by visDownloadAllRes to VIS_DOWNLOAD_SUCCESS only when the public package is cached and
     * the VIS resource is not; every other branch sets VIS_NO_DOWNLOAD.
     */
    internal var visDownloadState: BosVisResDownloadState = VIS_NO_DOWNLOAD

    /**
     * One model per md5, created by ensureResModel; its url and count let
     * doDownloadSuccessCallback tell how many parts of a VIS request have finished.
     */
    private var resModels = mutableMapOf<String, VisResDownloadModel>()

    /**
     * 缓存下载后的信息
     */
    fun saveBosFileInfo(
        resPath: StringProvider,
        fileName: String,
        uid: String,
        isNeedSize: Boolean = true
    ) {
        // The key is the prefix joined directly to the file name with no separator, so each file
        // name gets exactly one record.
        val calsaDexKey = BOS_SAVE_FILE_INFO_KV_KEY + fileName
        // A parse failure is only printed, and the partly filled object is still used; if it ends
        // up with an empty fileName or a size that is not positive, the else branch replaces it.
        var bosFileInfo = fileInfoCache.getString(calsaDexKey)?.let { jsonString ->
            BosFileInfo().apply {
                try {
                    parse(jsonString)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
        Logger2.get().d(TAG, "saveBosFileInfo step1 fileName:$fileName uid$uid jsonModel$bosFileInfo")

        // A usable stored record keeps its count and gets it incremented. A record saved with
        // isNeedSize = false has size 0, so the next call treats it as new and its count goes back
        // to 1.
        if (bosFileInfo != null && bosFileInfo.fileName.isNotEmpty() && bosFileInfo.size > 0) {
            bosFileInfo.setKey(calsaDexKey)

            // The size is measured on the unzipped path from resPath. A size of 0 also means
            // trimFileCache adds nothing for this file to the running total.
            bosFileInfo.size = if (isNeedSize) FileUtils.getFileSize(resPath.getUnzipPath(fileName)) else 0

            bosFileInfo.setFileName(fileName)
            bosFileInfo.count += 1
            bosFileInfo.time = System.currentTimeMillis()
            bosFileInfo.setUid(uid)
        } else {
            bosFileInfo = BosFileInfo()

            bosFileInfo.setKey(calsaDexKey)

            bosFileInfo.size = if (isNeedSize) FileUtils.getFileSize(resPath.getUnzipPath(fileName)) else 0
            bosFileInfo.setFileName(fileName)
            bosFileInfo.count = 1
            bosFileInfo.time = System.currentTimeMillis()
            bosFileInfo.setUid(uid)
        }

        Logger2.get().d(TAG, "saveBosFileInfo, step2 ," + bosFileInfo)

        // Overwrites any previous record under the same key.
        fileInfoCache.put(calsaDexKey, bosFileInfo)
    }


    /**
     * vis公共资源下载
     *
     * @param needDownloadFile 公共资源缓存路径
     * @param isPublicResDowned 本地资源是否有效
     * @param listener 下载监听
     * @param calsaDexType 资源类型
     * @param fileType 资源url
     * @param filePath 资源路径
     * @param fileName 文件名
     * @param md5 资源md5
     */
    fun visDownloadAllRes(
        needDownloadFile: String,
        isPublicResDowned: Boolean,
        listener: DownloadCallback,
        calsaDexType: BosResType,
        fileType: String,
        filePath: StringProvider,
        fileName: String,
        md5: String
    ) {

        // A non-empty list for this url means another request already started the work, so this
        // listener just waits for the same result.
        if (hasVisCallbacks(fileType)) {
            Logger2.get().d(TAG, "visDownloadAllRes isAllResDownloading")

            addVisCallback(fileType, listener)
        } else {
            addVisCallback(fileType, listener)
            // The model must already exist; download() calls ensureResModel(md5) before routing
            // here.
            val visResDownloadModel = resModels[md5] ?: return
            when {
                // Case: the VIS resource is valid locally but the public package is missing. The
                // count starts at 1, so the single success from preDownloadVisRes raises it to 2
                // and releases the listeners.
                !FileUtils.exists(needDownloadFile) && isPublicResDowned -> {
                    visResDownloadModel.setState(VIS_DOWNLOAD_SUCCESS)
                    visResDownloadModel.setCount(AtomicInteger(1))
                    Logger2.get()
                        .d(
                            TAG,
                            "visDownloadAllRes 公共资源不存在，形象资源存在: ${visResDownloadModel.resName}"
                        )
                    visResDownloadModel.setUrl(fileType)
                    visDownloadState = VIS_NO_DOWNLOAD
                    preDownloadVisRes(fileType, md5)
                }

                // Case: the public package is cached but the VIS resource is missing. The count
                // starts at 1, and only the resource download remains.
                FileUtils.exists(needDownloadFile) && !isPublicResDowned -> {

                    visDownloadState = VIS_DOWNLOAD_SUCCESS
                    visResDownloadModel.setCount(AtomicInteger(1))

                    visResDownloadModel.setUrl(fileType)
                    visResDownloadModel.setState(VIS_NO_DOWNLOAD)
                    Logger2.get()
                        .d(
                            TAG,
                            "visDownloadAllRes 公共资源存在，形象资源不存在: ${visResDownloadModel.resName}"
                        )
                    startVisResDownload(
                        fileType,
                        filePath,
                        fileName,
                        md5,
                        calsaDexType
                    )
                }

                else -> {
                    // When called from download(), this branch means both parts are missing,
                    // because the both-present case already returned there. The count starts at 0,
                    // so two successes are needed: 0→1 is held back and 1→2 fires.
                    visResDownloadModel.setCount(AtomicInteger(0))

                    visResDownloadModel.setUrl(fileType)
                    visResDownloadModel.setState(VIS_NO_DOWNLOAD)
                    Logger2.get().d(
                        TAG,
                        "visDownloadAllRes 公共资源不存在，形象资源不存在: ${visResDownloadModel.resName}, visResDownloadModel.state: ${visResDownloadModel.state}"
                    )
                    visDownloadState = VIS_NO_DOWNLOAD
                    preDownloadVisRes(fileType, md5)
                    startVisResDownload(
                        fileType,
                        filePath,
                        fileName,
                        md5,
                        calsaDexType
                    )

                }
            }
        }
    }

    /**
     * Fetches the public package through preDownloadPublicRes and reports to the VIS listeners
     * under url. Success requires the md5 template directory to exist inside the package; both
     * failure paths pass md5 as the fileName argument.
     */
    private fun preDownloadVisRes(
        url: String,
        md5: String
    ) {
        // The md5 picks the template directory inside the public package. A
        // null public directory gives an empty prefix, so the existence check then runs on the
        // bare template path.
        preDownloadPublicRes { _, _, isPublicResDowned, errorCode, _, publicResDir, _, _ ->
            if (isPublicResDowned) {
                val publicFilePath = publicResDir ?: ""
                val fileDir =
                    publicFilePath + VisResPath.templatePath(md5)
                Logger2.get().d(TAG, "templatePath 下载资源的fileName为:$md5")
                if (FileUtils.exists(fileDir)) {
                    // This call increments the model's count for url and fires the listeners only
                    // if the count reaches 2.
                    doDownloadSuccessCallback(
                        url,
                        System.currentTimeMillis(),
                        fileDir,
                        isPublicResDowned,
                        BosResType.VIS,
                        publicFilePath,
                        BosResDownloadType.VIS_RES,
                        VIS_NO_DOWNLOAD
                    )
                } else {
                    doDownloadFailCallback(
                        url,
                        errorCode,
                        md5,
                        downloadType = BosResDownloadType.VIS_RES,
                        state = VIS_NO_DOWNLOAD
                    )
                }
            } else {
                doDownloadFailCallback(
                    url,
                    errorCode,
                    md5,
                    downloadType = BosResDownloadType.VIS_RES,
                    state = VIS_NO_DOWNLOAD
                )
            }
        }
    }


    /**
     * Synchronized on CalsaDexManager, the same monitor used by the has*, add* and do*Callback
     * methods. The first listener creates the list. There is no duplicate check, so adding the
     * same listener twice makes it run twice.
     */
    @Synchronized
    private fun addVisCallback(url: String, listener: DownloadCallback) {
        val value = visCallbacks[url]

        Logger2.get().d(
            TAG,
            "addAllToDownloadCallback start, url: " + url + ", value size: " + value?.size
                    + ", value: " + value + "， listener: " + (listener == null) + " , listener hashCode: " + listener.hashCode()
        )

        if (value == null) {
            Logger2.get().d(TAG, "addAllToDownloadCallback value is null")
            visCallbacks[url] = mutableListOf(listener)
        } else {
            Logger2.get().d(TAG, "addAllToDownloadCallback value not null")
            value.add(listener)
        }
        Logger2.get().d(
            TAG,
            "addAllToDownloadCallback end, url: " + url + ", list size: " + visCallbacks[url]?.size
                    + ", value: " + value + ", listener hashCode: " + listener.hashCode()
        )
    }

    /**
     * Same list-or-append logic as addVisCallback, applied to the public-package map; the log text
     * labels the key as md5 because that is what loadUgcLitePublicRes passes.
     */
    @Synchronized
    private fun addPublicCallback(
        url: String,
        listener: (String?, String?, Boolean, Int?, Any?, String?, BosResDownloadType?, BosVisResDownloadState?) -> Unit
    ) {
        val value = publicCallbacks[url]

        Logger2.get().d(
            TAG,
            "addPublicToDownloadCallback start, md5: " + url + ", value size: " + value?.size
                    + ", value: " + value + "， listener: " + (listener == null) + " , listener hashCode: " + listener.hashCode()
        )

        if (value == null) {
            Logger2.get().d(TAG, "addPublicToDownloadCallback value is null")
            publicCallbacks[url] = mutableListOf(listener)
        } else {
            Logger2.get().d(TAG, "addPublicToDownloadCallback value not null")
            value.add(listener)
        }
        Logger2.get().d(
            TAG,
            "addPublicToDownloadCallback end, md5: " + url + ", list size: " + publicCallbacks[url]?.size
                    + ", value: " + value + ", listener hashCode: " + listener.hashCode()
        )
    }

    /**
     * Same list-or-append logic, for listeners of the raw file download keyed by url.
     */
    @Synchronized
    private fun addUgcCallback(url: String, listener: UgcDownloadCallback) {
        val value = ugcCallbacks[url]

        Logger2.get().d(
            TAG,
            "addToDownloadCallback start, url: " + url + ", value size: " + value?.size
                    + ", value: " + value + "， listener: " + (listener == null) + " , listener hashCode: " + listener.hashCode()
        )

        if (value == null) {
            Logger2.get().d(TAG, "addToDownloadCallback value is null")
            ugcCallbacks[url] = mutableListOf(listener)
        } else {
            Logger2.get().d(TAG, "addToDownloadCallback value not null")
            value.add(listener)
        }
        Logger2.get().d(
            TAG,
            "addToDownloadCallback end, url: " + url + ", list size: " + ugcCallbacks[url]?.size
                    + ", value: " + value + ", listener hashCode: " + listener.hashCode()
        )
    }


    /**
     * vis资源下载
     */
    fun startVisResDownload(
        url: String,
        zipFileDir: StringProvider,
        unZipFileDir: String,
        md5: String,
        calsaDexType: BosResType
    ) {
        Logger2.get()
            .d(
                TAG,
                "calsaDexDownload vis资源下载: url: " + url + ", calsaDex: " + zipFileDir + ", fileName: " + unZipFileDir + ", md5: " + md5 + ", calsaDexType:" + calsaDexType
            )
        // UrlDownloadCallback(url) is the listener registered in ugcCallbacks, so the raw download
        // result is tied back to the url's VIS listeners.
        realVisResDownload(url, zipFileDir, unZipFileDir, md5, calsaDexType, UrlDownloadCallback(url))
    }


    /**
     * For example, url "u" gives the key BOS_PUBLIC_RES_KV_KEY_ followed by "u", so each public
     * package url has its own entry.
     */
    private fun publicResKvKey(publicResUrl: String) =
        "${BOS_PUBLIC_RES_KV_KEY}$publicResUrl"

    /**
     * Reads the public package url and md5 from the cloud config and fetches the package in the
     * background; the listener gets the result with VIS_PUBLIC_RES as its download type.
     */
    fun preDownloadPublicRes(
        listener: (String?, String?, Boolean, Int?, Any?, String?, BosResDownloadType?, BosVisResDownloadState?) -> Unit
    ) {
        var publicResUrl = ""
        var publicResMd5 = ""
        val cloudResInfo =
            CloudResInfo().parse(ResConfig.Holder.getInstance().getPublicResConfig())
        // If the parse yields null, both values stay empty and the else branch reports failure.
        if (cloudResInfo != null) {
            publicResUrl = cloudResInfo.url ?: ""
            publicResMd5 = cloudResInfo.md5 ?: ""
        }
        Logger2.get()
            .d(TAG, "preDownloadUpdateBosVisPublicRes 云控公共资源获取 url:$publicResUrl  md5:$publicResMd5")
        // The url and md5 are both required; if either is missing, nothing is downloaded.
        if (publicResUrl.isNotEmpty() && publicResMd5.isNotEmpty()) {
            val callable = PublicResFetchJob(
                publicResUrl,
                publicResMd5,
                2,
                listener
            )
            // In this path the listener is called later from AsyncExecutor, whereas the else
            // branch calls it on the caller's thread before returning.
            AsyncExecutor.execute(callable)
        } else {
            // 云控公共资源 url 或 md5 为空
            listener.invoke(
                null,
                publicResMd5,
                false,
                -1009,
                null,
                null,
                BosResDownloadType.VIS_PUBLIC_RES,
                BosVisResDownloadState.VIS_DOWNLOAD_FAIL
            )
        }

    }


    /**
     * 缓存超出上限时按队列顺序删除资源文件
     */
    fun trimFileCache(pathStorage: StringProvider) {
        // Sums the recorded sizes of all usable records, then removes queue entries one at a time,
        // deleting files and records, until the total fits under the limit.
        var currentFileSize = 0L
        fileInfoCache.getKeys()?.let { keyIterator ->
            val queue = FileDeleteQueue()
            for (key in keyIterator) {
                val bosFileInfo = fileInfoCache.getString(key)?.let { jsonString ->
                    BosFileInfo().apply {
                        try {
                            parse(jsonString)
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                }
                Logger2.get().d(TAG, "checkDelete value is $bosFileInfo")

                bosFileInfo?.let {
                    // Records with an empty key or file name are neither counted nor deleted.
                    if (it.key.isEmpty() || it.fileName.isEmpty()) {
                        return@let
                    }

                    currentFileSize += bosFileInfo.size
                    Logger2.get().d(TAG, "checkDelete currentFileSize is $currentFileSize")
                    queue.add(bosFileInfo)
                }
            }
            // The removal order is whatever FileDeleteQueue's sort and poll define; the loop below
            // always takes the head.
            queue.sort()


            // The limit is configured in megabytes; a value that is zero or negative falls back to
            // 500.
            var maxCacheFileSize = ResConfig.Holder.getInstance().getMaxCacheSize()
            if (maxCacheFileSize <= 0) {
                maxCacheFileSize = 500
            }
            Logger2.get().d(TAG, "checkDelete currentFileSize is $currentFileSize")
            Logger2.get().d(TAG, "checkDelete maxSize is $maxCacheFileSize")
            if (maxCacheFileSize > 0.0f) {
                // With the 500 default, the limit is 500×1024×1024 = 524,288,000. A recorded total
                // of 600×1024×1024 therefore removes entries until the sum is at or below that
                // value.
                while (currentFileSize > maxCacheFileSize * 1024 * 1024) {
                    // If the queue runs out first, the loop stops even though the total is still
                    // over the limit.
                    val bosFileInfo = queue.poll() ?: break


                    currentFileSize -= bosFileInfo.size
                    //最后删除数据库里存储的key-value，和删除bos vis下文件
                    FileUtils.delete(pathStorage.getUnzipPath(bosFileInfo.fileName))
                    Logger2.get()
                        .d(
                            TAG,
                            "checkBosDirIsNeedDelete deleteFile " + pathStorage.getUnzipPath(bosFileInfo.fileName)
                        )
                    fileInfoCache.remove(bosFileInfo.key)
                }
            }
        }


    }

    /**
     * 判断磁盘空间是否足够容纳下载的资源文件
     */
    private fun checkDiskSpaceIsValid(requiredSize: Long = 104857600L): Boolean {
        // The default requirement is 104857600 = 100×1024×1024. The check passes only when the
        // available size is strictly greater than the requirement.
        val remainingSize = DiskSpaceUtils.getAvailableSize()
        if (remainingSize <= 0) {
            LogUtil.e(TAG, "disk space is zero need check")
        }
        val isValid = remainingSize > requiredSize
        if (!isValid) {
            LogUtil.e(
                TAG,
                "disk space is not enough,need space is $requiredSize   remain size is $remainingSize"
            )
        }
        return isValid
    }

    private fun isFileMd5Matched(filePath: String, md5: String): Boolean {
        // An exact string comparison, so a hash in a different letter case does not match.
        val mD5ByFile = Md5Utils.getFileMd5(filePath)
        return mD5ByFile == md5
    }

    private fun deleteFileIfExists(filePath: String) {
        if (FileUtils.exists(filePath)) {
            FileUtils.delete(filePath)
        }
    }

    /**
     * Reports failure to every VIS listener waiting on fileType and empties the list. Once the
     * list is empty, the next request for that url starts a new download.
     */
    @Synchronized
    private fun doDownloadFailCallback(
        fileType: String,
        errorCode: Int?,
        fileName: String?,
        unZipFilePath: String? = null,
        downloadType: BosResDownloadType? = null,
        state: BosVisResDownloadState? = null
    ) {
        var errorCodeVal = errorCode

        val list = visCallbacks[fileType]
        // The disk check runs on every failure, and low space replaces whatever error code the
        // caller gave with -1008.
        if (!checkDiskSpaceIsValid()) {
            Logger2.get().d(TAG, "ugc checkDiskSpaceIsValid false")
            // 磁盘空间不足
            errorCodeVal = -1008
        }

        if (!list.isNullOrEmpty()) {
            val iterator = list.iterator()
            iterator.let {
                while (iterator.hasNext()) {
                    val listener = iterator.next()
                    // Failure listeners receive a null path, false for local validity and
                    // emptyTimeStamp() instead of a download time.
                    listener.invoke(null, false, emptyTimeStamp(), errorCodeVal, fileName, unZipFilePath, downloadType, state)
                    Logger2.get().d(
                        TAG,
                        "doDownloadFailCallback start, url: " + fileType + ", listener: " + listener.hashCode()
                    )
                    // Each listener is removed right after it runs, so each one is notified only
                    // once per failure.
                    iterator.remove()
                    Logger2.get().d(
                        TAG,
                        "doDownloadFailCallback end, url: " + fileType + ", listener: " + listener.hashCode()
                    )

                }
            }
        }
    }

    @Synchronized
    private fun doDownloadSuccessCallback(
        fileType: String,
        downloadTime: Long,
        unZipFilePath: String?,
        isLocalDataValid: Boolean,
        calsaDexType: BosResType?,
        publicPath: String?,
        downloadType: BosResDownloadType?,
        state: BosVisResDownloadState?
    ) {
        // A VIS model counts its finished parts (public package and resource); its listeners are
        // answered only when the second part is done, so one job's success cannot drain them early.
        if ((resModels.values.firstOrNull { it.url == fileType }?.count?.incrementAndGet() ?: 2) < 2) return
        val list = visCallbacks[fileType]
        Logger2.get()
            .d(TAG, "doDownloadSuccessCallback, url: " + fileType + ", value: " + list?.size)
        if (!list.isNullOrEmpty()) {
            val iterators = list.iterator()
            iterators.let {
                while (iterators.hasNext()) {
                    val next = iterators.next()
                    // Each listener gets its own TimeStamp holding downloadTime; the error code
                    // and file name are null on success.
                    next.invoke(
                        unZipFilePath,
                        isLocalDataValid,
                        TimeStamp().apply { value = downloadTime },
                        null, null, publicPath, downloadType, state
                    )
                    Logger2.get().d(
                        TAG,
                        "doDownloadSuccessCallback remove start, " + list.size + ", listener: " + next.hashCode()
                    )
                    // Removing each listener after it runs leaves the list empty, which lets a
                    // later request for the same url start again.
                    iterators.remove()
                    Logger2.get().d(
                        TAG,
                        "doDownloadSuccessCallback remove end, " + visCallbacks[fileType]?.size + ", listener: " + next.hashCode()
                    )
                }
            }
        }
    }


    /**
     * 公共下载入口，调用者需处于协程内
     *
     * @param type                资源类型
     * @param resUrl              资源url
     * @param md5                 资源md5
     */
    internal suspend fun download(
        type: BosResType,
        resUrl: String,
        md5: String,
        isPreLoad: Boolean = false,
        downloadCallback: DownloadCallback
    ) {
        // Routes a request into one of four paths: an unzip job for a valid local non-VIS
        // resource, an unzip job for a valid VIS resource with a cached public package,
        // visDownloadAllRes for any other VIS request, or a merged plain download for UGC.
        Logger2.get()
            .d(TAG, "download, bos 下载: type: $type ,url: $resUrl, md5: $md5, isPreLoad: $isPreLoad, listener: ${downloadCallback.hashCode()}"
            )
        // This must run before visDownloadAllRes, which returns early when no model exists for
        // md5.
        ensureResModel(md5)

        val calsaDexPath: StringProvider = if (type == BosResType.VIS) VisResPath else UgcResPath
        val fileName = calsaDexPath.getFileName(resUrl)
        val unZipFilePath = calsaDexPath.getUnzipPath(fileName)


        val isDirExisted = FileUtils.exists(unZipFilePath)
        // The resource counts as locally valid only if its unzipped directory exists and contains
        // at least one file.
        val isLocalDataValid = isDirExisted && !FileUtils.getFiles(unZipFilePath).isEmpty()


        val cloudResInfo = CloudResInfo().parse(ResConfig.Holder.getInstance().getPublicResConfig())
        val publicResUrl = cloudResInfo?.url ?: ""
        val storeKey = publicResKvKey(publicResUrl)
        // Looks up the cached public package path for the url currently in the cloud config; the
        // value is empty when nothing is cached.
        val publicCachePath = publicResCache.getString(storeKey) ?: ""


        Logger2.get()
            .d(
                TAG,
                "fileName:$fileName" +
                        ", isLocalDataValid:$isLocalDataValid" +
                        ", unZipPath:$unZipFilePath" +
                        ",isFileExisted:${FileUtils.exists(unZipFilePath)}" +
                        ", getFilesInDirectory:${FileUtils.getFiles(unZipFilePath).size}" +
                        "， url:$resUrl, pubResUrl:$publicResUrl, pubCachePath:$publicCachePath"

            )

        // A non-VIS resource needs only its own files, so valid local data ends the request here.
        if (isLocalDataValid && type != BosResType.VIS) {
            CoroutineLauncher.launch(
                LocalResUnzipJob(
                    type = type,
                    isLocalDataValid = isLocalDataValid,
                    callback = downloadCallback,
                    unZipFilePath = unZipFilePath,
                    calsaDexPath = calsaDexPath,
                    fileName = fileName,
                )
            )
            return
        }

        // Only VIS requests reach this check, because every valid non-VIS request returned above.
        if (isLocalDataValid && FileUtils.exists(publicCachePath)) {
            CoroutineLauncher.launch(
                PublicResUnzipJob(
                    type = type,
                    isLocalDataValid = isLocalDataValid,
                    callback = downloadCallback,
                    unZipFilePath = unZipFilePath,
                    calsaDexPath = calsaDexPath,
                    fileName = fileName,
                )
            )
            return
        }



        if (type == BosResType.VIS) {
            visDownloadAllRes(
                publicCachePath,
                isLocalDataValid,
                downloadCallback,
                type,
                resUrl,
                calsaDexPath,
                fileName,
                md5
            )
        } else {
            // A non-VIS resource with no valid local data uses the same url merging as VIS but
            // skips the public package and the per-md5 count.
            if (hasVisCallbacks(resUrl)) {
                Logger2.get().d(TAG, "visDownloadAllRes isAllResDownloading")

                addVisCallback(resUrl, downloadCallback)
            } else {
                addVisCallback(resUrl, downloadCallback)

                startVisResDownload(
                    resUrl,
                    calsaDexPath,
                    fileName,
                    md5,
                    type
                )
            }
        }

    }


    private fun getResModelMap() = resModels

    private fun ensureResModel(md5: String) {
        // Creates a model only once per md5. visDownloadAllRes resets the model's count and url at
        // the start of each new round.
        if (resModels[md5] == null) {
            resModels[md5] = VisResDownloadModel()
        }
    }

    @Synchronized
    private fun hasVisCallbacks(url: String): Boolean {
        // A url whose list was emptied by a callback counts as idle, just like a url with no list
        // at all.
        return (visCallbacks[url]?.size ?: 0) > 0
    }

    @Synchronized
    private fun hasPublicCallbacks(url: String): Boolean {
        return (publicCallbacks[url]?.size ?: 0) > 0
    }

    @Synchronized
    private fun hasUgcCallbacks(url: String): Boolean {
        return (ugcCallbacks[url]?.size ?: 0) > 0
    }

    /**
     * ugc 立即加载主体公共资源
     */
    fun loadUgcLitePublicRes(
        publicUrl: String,
        md5: String,
        fileSize: Int,
        callback: (String?, String?, Boolean, Int?, Any?, String?, BosResDownloadType?, BosVisResDownloadState?) -> Unit
    ) {
        val publicZip = publicResCache.getString(publicResKvKey(publicUrl)) ?: ""
        // If the cached path exists, the callback runs at once on this thread with true and that
        // path, and nothing is downloaded.
        if (FileUtils.exists(publicZip)) {
            Logger2.get()
                .d(TAG, "loadVisUgcLitePublicRes publicZip isFileExisted:$publicZip,publicUrl:$publicUrl")
            callback.invoke(
                publicUrl,
                md5,
                true,
                null,
                null,
                publicZip,
                BosResDownloadType.VIS_PUBLIC_RES,
                BosVisResDownloadState.VIS_NO_DOWNLOAD
            )
        } else {
            // If getKeys() returns null, this block is skipped and the callback is neither
            // registered nor invoked.
            publicResCache.getKeys()?.let { keyIterator ->
                for (key in keyIterator) {
                    Logger2.get()
                        .d(TAG, "loadVisUgcLitePublicRes 删除key:$key +   路径:${publicResKvKey(publicUrl)}")
                    // For each key other than this url's key, the whole public resource directory
                    // is deleted and that key is dropped, so only one public package version is
                    // kept.
                    if (publicResKvKey(publicUrl) != key) {
                        File(VisResPath.getPublicResDir()).deleteRecursively()
                        publicResCache.remove(key)
                        Logger2.get().d(TAG, "loadVisUgcLitePublicRes 删除旧公共资源")
                    }
                }
                // Requests are merged per md5, so a second caller with the same md5 only waits for
                // the download already running.
                if (hasPublicCallbacks(md5)) {
                    Logger2.get().d(TAG, "loadVisUgcLitePublicRes isResDownloading")
                    addPublicCallback(md5, callback)
                } else {
                    addPublicCallback(md5, callback)
                    val buildDownloadDir = VisResPath.getDownloadDir()
                    val downloadPath = buildDownloadDir + VisResPath.getFileName(publicUrl)
                    Logger2.get()
                        .d(
                            TAG,
                            "loadVisUgcLitePublicRes 公共资源下载添加到下载任务队列 buildDownloadDir is $buildDownloadDir,downloadPath is $downloadPath"
                        )
                    // Any leftover file at the target path is removed, and the directory is
                    // created, before the download starts.
                    deleteFileIfExists(downloadPath)
                    DirUtils.mkdirs(buildDownloadDir)
                    downloadPublicRes(publicUrl, md5, downloadPath, fileSize, callback)
                }
            }
        }
    }

    private fun downloadPublicRes(
        publicUrl: String,
        md5: String,
        downloadPath: String,
        fileSize: Int,
        callback: (String?, String?, Boolean, Int?, Any?, String?, BosResDownloadType?, BosVisResDownloadState?) -> Unit
    ) {
        // fileSize is passed inside a Ref.IntRef, a mutable int holder, together with publicUrl,
        // md5, the path and the caller's callback.
        Downloader.download(
            publicUrl, downloadPath,
            callback = UgcLiteDownloadCallback(publicUrl, md5, callback, Ref.IntRef().apply { element = fileSize }, downloadPath)
        )
    }


    /**
     * vis资源下载
     */
    private fun realVisResDownload(
        url: String,
        zipFileDir: StringProvider,
        unZipFileDir: String,
        md5: String,
        calsaDexType: BosResType,
        callback: UgcDownloadCallback
    ) {
        // This is a second merge layer, keyed by url in ugcCallbacks, so the same url never gets
        // two Downloader jobs even if callers bypass visCallbacks.
        if (hasUgcCallbacks(url)) {
            Logger2.get().d(TAG, "realVisResDownload vis资源下载中 isResDownloading")
            addUgcCallback(url, callback)
        } else {
            addUgcCallback(url, callback)

            val buildDownloadDir = zipFileDir.getDownloadDir()
            // The zip is saved as the provider's download directory plus the file name given as
            // unZipFileDir.
            val downloadPath = buildDownloadDir + unZipFileDir
            Logger2.get()
                .d(
                    TAG,
                    "realVisResDownload buildDownloadDir is $buildDownloadDir,downloadPath is $downloadPath"
                )
            // A stale or partial file at the same path is removed first, so the download writes a
            // fresh file.
            deleteFileIfExists(downloadPath)
            DirUtils.mkdirs(buildDownloadDir)
            // The start time is passed to VisResDownloadCallback with the md5 and paths that it
            // needs after the file arrives.
            val startTime = System.currentTimeMillis()
            Downloader.download(
                url, downloadPath,
                callback = VisResDownloadCallback(md5, startTime, zipFileDir, unZipFileDir, calsaDexType, callback, url)
            )
        }
    }


    private const val TAG = "CalsaDexManager"

    /**
     * This prefix has no trailing separator, so a record key is this text directly followed by the
     * file name.
     */
    private const val BOS_SAVE_FILE_INFO_KV_KEY = "BOS_SAVE_FILE_INFO_KV_KEY"

    /**
     * The public package prefix ends in an underscore before the url is appended.
     */
    private const val BOS_PUBLIC_RES_KV_KEY = "BOS_PUBLIC_RES_KV_KEY_"
}
