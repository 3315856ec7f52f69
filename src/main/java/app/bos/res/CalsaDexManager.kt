package app.bos.res

import digest.Md5Utils
import download.DownloadListener
import download.DownloadTask
import fileutil.DirUtils.deleteFileOrDir
import fileutil.FileUtils.copyFile
import fileutil.FileUtils.deleteFile
import fileutil.FileUtils.getFileSize
import fileutil.FileUtils.isFileExists
import fileutil.FileUtils.renameFile
import kotlin.jvm.internal.Ref
import kvstore.KvStore
import kvstore.KvStoreProvider
import threading.MainThreadPoster

/**
 * BOS资源管理类，用于管理资源下载、解压和缓存
 */
class CalsaDexManager() {

    companion object {
        // 调试模式标志
        @Volatile
        private var isDebug: Boolean = false // 是否为debug模式
        @Volatile
        private var bosType: String = "" // bos type

        private const val ERROR_CODE_VERIFY_MD5_FAILED = -1006
        private const val ERROR_CODE_FILE_NULL = -1004
        private const val ERROR_CODE_FILE_NOT_EXIST = -1005
        private const val ERROR_CODE_DOWNLOAD_FAILED = -1002
        private const val ERROR_CODE_DOWNLOAD_UNZIP_FAILED = -1001
        private const val ERROR_CODE_DOWNLOAD_RENAME_FAILED = -1003
        private const val ERROR_CODE_DOWNLOAD_UNZIP_FILE_FAILED = -1007

        fun isDebugEnabled(): Boolean {
            return isDebug
        }

        object DefaultDirFactory : () -> KvStore {
            override fun invoke(): KvStore {
                return KvStoreProvider.create("")
            }
        }

        object DefaultPathFactory : () -> KvStore {
            override fun invoke(): KvStore {
                return KvStoreProvider.create("")
            }
        }

        object DefaultConfigFactory : () -> KvStore {
            override fun invoke(): KvStore {
                return KvStoreProvider.create("")
            }
        }

        object DefaultSourceFactory : () -> KvStore {
            override fun invoke(): KvStore {
                return KvStoreProvider.create("")
            }
        }

    }

    private class InvokeCallbackTask(
        private val callback: ((String?) -> Unit)?,
        private val loadResult: LoadResult
    ) : () -> Unit {
        override fun invoke() {
            // 回调加载结果
            callback?.invoke(loadResult.value)
        }
    }

    private class CallbackSuccessTask(
        private val callback: (String?, Boolean, CalsaDexInfo, Int?, String?) -> Unit,
        private val resPath: String,
        private val dirRef: Ref.ObjectRef<String>,
        private val resourceName: String,
        private val savePath: String
    ) : () -> Unit {
        override fun invoke() {
            // 回调成功结果并上报
            callback(resPath, true, CalsaDexInfo.get(), null, null)
            reportResult(dirRef.element, resourceName, savePath)
        }
    }

    private class CallbackFailTask(
        private val callback: (String?, Boolean, CalsaDexInfo, Int?, String?) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            // 回调失败结果，错误码 -1000
            callback(null, false, CalsaDexInfo.get(), -1000, null)
        }
    }

    private class CallbackEmptyTask(
        private val callback: (String?, Boolean, CalsaDexInfo, Int?, String?) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            // 回调成功结果，不带资源路径
            callback(null, true, CalsaDexInfo.get(), null, null)
        }
    }

    /**
     * 解压并安装下载的资源包到指定目录，然后执行重命名操作
     * @param url 下载文件的URL地址
     * @param zipFilePath 需要解压的ZIP文件路径
     * @param startTime 下载耗时的引用对象
     */
    private class UnzipAndRenameTask(
        private val newUnzipDir: String,
        private val bosUnzipDir: String,
        private val taskInfo: DownloadTask,
        private val zipFilePath: String,
        private val bosDir: String,
        private val dirRef: Ref.ObjectRef<String>,
        private val url: String,
        private val startTime: Ref.LongRef,
        private val resourceName: String,
        private val savePath: String
    ) : () -> Unit {

        class ReportUnzipFailTask(
            private val newUnzipDir: String
        ) : () -> Unit {
            override fun invoke() {
                // 发送解压失败通知
                notifyListenersError(newUnzipDir!!, ERROR_CODE_DOWNLOAD_UNZIP_FILE_FAILED, "")
            }
        }

        class ReportSuccessTask(
            private val resourceName: String,
            private val startTime: Ref.LongRef,
            private val unzipTime: Ref.LongRef,
            private val newUnzipDir: String,
            private val dirRef: Ref.ObjectRef<String>,
            private val url: String,
            private val savePath: String
        ) : () -> Unit {
            override fun invoke() {
                // 发送解压成功通知，带下载耗时和解压耗时
                notifyListenersProgress(resourceName, startTime.element, unzipTime.element, newUnzipDir)
                // 报告下载结果
                reportResult(dirRef.element, url, savePath)
            }
        }

        class ReportRenameFailTask(private val url: String) : () -> Unit {
            override fun invoke() {
                // 发送重命名失败通知
                notifyListenersError(url, ERROR_CODE_DOWNLOAD_RENAME_FAILED, "")
            }
        }

        class ReportUnzipErrorTask(private val url: String) : () -> Unit {
            override fun invoke() {
                // 发送解压错误通知
                notifyListenersError(url, ERROR_CODE_DOWNLOAD_UNZIP_FAILED, "")
            }
        }

        override fun invoke() {
            // 记录解压缩开始时间
            var unzipStartTime = System.currentTimeMillis()
            // 删除已存在的目标解压目录
            deleteFileOrDir(newUnzipDir)
            // 解压到目标解压目录
            if (copyFile(bosUnzipDir, newUnzipDir)) {
                deleteFileOrDir(bosDir)
                // 解压下载的ZIP文件到bosDir
                if (copyFile(zipFilePath, bosDir)) {
                    logMessage("unZipSuccess,bosUnZipDir:" + bosDir + ",url:" + taskInfo.getUrl())
                    if (isDebugEnabled()) {
                        logDebug(
                            "checkDelete unzip size:" + getFileSize(newUnzipDir) + "}"
                        )
                    }

                    // 重命名BOS解压目录
                    if (renameFile(bosDir + dirRef.element.substringBefore(".") + "/", bosDir + bosType + "/")) {
                        if (isDebugEnabled()) {
                            logDebug("renameSuccess, newUnZipDir:" + newUnzipDir + ",url:" + taskInfo.getUrl())
                        }
                        logMessage("renameSuccess,newUnZipDir:" + newUnzipDir + ",url:" + taskInfo.getUrl())
                        // 计算并存储解压耗时
                        val unzipTime = Ref.LongRef()
                        unzipTime.element = System.currentTimeMillis() - unzipStartTime
                        // 发送重命名成功通知到主线程
                        MainThreadPoster.post(
                            ReportSuccessTask(
                                url,
                                startTime, unzipTime, newUnzipDir,
                                dirRef,
                                resourceName,
                                savePath
                            )
                        )
                    } else {
                        if (isDebugEnabled()) {
                            logDebug(
                                "renameFail,rename bosUnZipDir:" + bosDir + ",url:" + taskInfo.getUrl()
                            )
                        }
                        // 发送重命名失败通知到主线程
                        logMessage(
                            "error code is " + ERROR_CODE_DOWNLOAD_RENAME_FAILED + " renameFail,bosUnZipDir:" + bosDir + ",url:" + taskInfo.getUrl()
                        )
                        MainThreadPoster.post(ReportRenameFailTask(url))
                    }
                    // 删除下载的ZIP文件
                    deleteFile(zipFilePath)
                } else {
                    // 删除目标解压目录
                    deleteFile(newUnzipDir)
                    // 发送解压失败通知到主线程
                    MainThreadPoster.post(ReportUnzipErrorTask(url))
                    if (isDebugEnabled()) {
                        logDebug(
                            "unZipFail,newUnZipDir:" + newUnzipDir + ",url:" + taskInfo.getUrl()
                        )
                    }
                    logMessage(
                        "error code is " + ERROR_CODE_DOWNLOAD_UNZIP_FAILED + " unZipFail,newUnZipDir:" + newUnzipDir + ",,url:" + taskInfo.getUrl()
                    )
                    // 删除下载的ZIP文件
                    deleteFile(zipFilePath)
                }
            } else {
                // 删除目标解压目录
                deleteFile(newUnzipDir)
                // 发送解压失败通知到主线程
                MainThreadPoster.post(ReportUnzipFailTask(url))
                if (isDebugEnabled()) {
                    logDebug(
                        "unZipFail,newUnZipDir:" + newUnzipDir + ",url:" + taskInfo.getUrl()
                    )
                }
                logMessage(
                    "error code is " + ERROR_CODE_DOWNLOAD_UNZIP_FILE_FAILED + " unZipFail,newUnZipDir:" + newUnzipDir + ",,url:" + taskInfo.getUrl()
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
        private val bosDir: String,
        // 下载URL地址
        private val url: String,
        private val resourceName: String,
        private val savePath: String
    ) : DownloadListener {

        class ReportCanceledTask(private val url: String?) : () -> Unit {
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

        override fun onDownloadFailed(taskInfo: DownloadTask) {
            super.onDownloadFailed(taskInfo)
            // 发送下载失败通知到主线程
            MainThreadPoster.post(ReportFailedTask(url))
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug("onDownloadFailed,url:" + url)
            }
            logMessage("onDownloadFailed,url:" + url)

        }

        override fun onDownloadSuccess(taskInfo: DownloadTask) {
            super.onDownloadSuccess(taskInfo)
            // 记录下载完成的文件路径
            val filePath = taskInfo.getFilePath()
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug(
                    "onDownloadSuccess,zipFilePath:" + filePath + ",url:" + taskInfo.getUrl()
                )
            }
            // 验证文件存在且MD5一致
            if (filePath.isNotEmpty() && isFileExists(filePath) &&
                CalsaDexManager.verifyMd5(filePath, serverMd5)
            ) {
                // 计算下载耗时
                var downloadTime = Ref.LongRef()
                downloadTime.element = System.currentTimeMillis() - startTime.element

                // 计算新的解压目录
                var newUnzipDir = CalsaDexManager.getUnzipDir(dirRef.element)
                var bosUnzipDir = newUnzipDir + "virtual_human/data/render_model/"

                if (CalsaDexManager.isDebugEnabled()) {
                    logDebug(
                        "startUnZip,newUnZipDir:" + newUnzipDir + ",url:" + taskInfo.getUrl()
                    )
                }
                CalsaDexManager.checkAndDeleteFiles(callback)
                MainThreadPoster.execute(
                    UnzipAndRenameTask(
                        newUnzipDir,
                        bosDir,
                        taskInfo,
                        filePath,
                        bosUnzipDir,
                        dirRef,
                        url,
                        downloadTime,
                        resourceName,
                        savePath
                    )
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
                    errorCode.element = ERROR_CODE_VERIFY_MD5_FAILED
                    message.element =
                        filePath + Md5Utils.fileMd5(filePath) + ",server md5 is " + serverMd5
                }
                // 发送下载失败通知到主线程
                logMessage(
                    "error code is " + errorCode.element + " download Fail,zipFilePath:" + filePath + ",,url:" + taskInfo.getUrl()
                )

                MainThreadPoster.post(
                    ReportDownloadErrorTask(url, errorCode, message)
                )
            }
        }

        override fun onDownloadCanceled(taskInfo: DownloadTask) {
            super.onDownloadCanceled(taskInfo)
            // 发送下载取消通知到主线程
            MainThreadPoster.post(ReportCanceledTask(url))
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug("onDownloadCanceled,url:" + url)
            }
            logMessage("onDownloadCanceled,url:" + url)
        }

        override fun onDownloadPause(taskInfo: DownloadTask) {
            super.onDownloadPause(taskInfo)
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


        override fun onDownloadFailed(taskInfo: DownloadTask) {
            super.onDownloadFailed(taskInfo)
            // 发送下载失败通知到主线程
            MainThreadPoster.post(ReportPublicFailTask(publicUrl))
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug("onDownloadFailed,public url:" + publicUrl)
            }
            logMessage("onDownloadFailed,public url:" + publicUrl)
        }

        override fun onDownloadSuccess(taskInfo: DownloadTask) {
            super.onDownloadSuccess(taskInfo)
            // 获取下载的文件路径
            val downloadPath = taskInfo.getFilePath()

            // 构造公共资源的保存路径：公共目录 + 文件名
            var realSavePath = Ref.ObjectRef<String>()
            realSavePath.element = getPublicDirPath() + getFileNameFromUrl(publicUrl!!.element)

            deleteFileOrDir(getPublicDirPath())

            // 调试日志记录下载成功信息
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug("loadVisUgcPublicRes downloadSuccess,downloadPath is " + downloadPath)
            }

            // 将下载的临时文件重命名为最终的保存路径
            renameFile(downloadPath, realSavePath!!.element)
            // 验证重命名后的文件是否存在
            if (isFileExists(realSavePath!!.element)) {
                // 文件存在则说明重命名成功，更新存储路径记录
                getFileStore().put(getResKey(publicUrl!!.element), realSavePath!!.element)
                // 删除临时下载的文件
                deleteFile(downloadPath)
                logMessage("publicZip download success:" + realSavePath!!.element + ",publicUrl:" + publicUrl!!.element)
                // 发送重命名成功通知到主线程
                MainThreadPoster.post(ReportPublicSuccessTask(publicUrl, realSavePath))
            } else {
                // 文件不存在，重命名失败
                if (CalsaDexManager.isDebugEnabled()) {
                    logDebug("loadVisUgcPublicRes renameFileFail,realSavePath is " + realSavePath!!.element)
                }
                logMessage("publicZip renameFileFail:" + realSavePath!!.element + ",publicUrl:" + publicUrl!!.element)
                // 删除临时下载的文件
                deleteFile(downloadPath)
                // 发送重命名失败通知到主线程
                MainThreadPoster.post(ReportPublicRenameFailTask(publicUrl))
            }
        }

        override fun onDownloadCanceled(taskInfo: DownloadTask) {
            super.onDownloadCanceled(taskInfo)
            // 发送下载取消通知到主线程
            MainThreadPoster.post(ReportPublicCancelTask(publicUrl))
            if (CalsaDexManager.isDebugEnabled()) {
                logDebug("onDownloadCanceled,public url:" + publicUrl)
            }
        }
    }
}
