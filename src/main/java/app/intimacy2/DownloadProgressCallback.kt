/*
 * Turns the downloader's events for one zip into a single success or failure report to
 * IntimacyDownloadService, and every report is posted through CoroutineLauncher.runOnMain. A
 * successful download is kept only if its path is non-empty, the file exists and verifyMd5 accepts
 * it against bosUrlMd5. It is then unzipped on the IO side into the directory built from
 * bosBaseDir and bosSubDir. The constructor's url, not the task's url, is the key reported back.
 * Failure codes are -1001 for unzip, -1002 for failed or canceled downloads, and -1004, -1005 and
 * -1006 for the three rejected-file cases.
 */
package app.intimacy2

import download.DownloadListener
import download.DownloadTask
import digest.Md5Utils
import executor.CoroutineLauncher
import fileutil.DirUtils
import fileutil.FileUtils

class DownloadProgressCallback(
    private val bosUrlMd5: String,
    private val bosBaseDir: String,
    private val bosSubDir: String,
    private val url: String
) : DownloadListener {
    override fun onDownloadSuccess(taskInfo: DownloadTask) {
        super.onDownloadSuccess(taskInfo)
        val zipFilePath = taskInfo.path
        IntimacyDownloadService.log("onDownloadSuccess,zipFilePath:$zipFilePath,url:" + taskInfo.url)
        if (zipFilePath.isNotEmpty() && FileUtils.exists(zipFilePath) && IntimacyDownloadService.verifyMd5(zipFilePath, bosUrlMd5)) {
            val newUnZipDir = IntimacyDownloadService.getUnzipDir(bosBaseDir, bosSubDir)
            IntimacyDownloadService.log("startUnZip,newUnZipDir:$newUnZipDir,url:" + taskInfo.url)
            CoroutineLauncher.runOnIo {
                // The directory is recreated just before unzip, inside the IO coroutine rather
                // than on the calling thread.
                DirUtils.recreate(newUnZipDir)
                val succ = FileUtils.unzip(zipFilePath, newUnZipDir)
                if (succ) {
                    IntimacyDownloadService.log("unZipSuccess,bosUnZipDir:$newUnZipDir,url:" + taskInfo.url)
                    CoroutineLauncher.runOnMain { IntimacyDownloadService.onDownloadSuccess(url, newUnZipDir) }
                    // The zip is deleted only after the main-thread report has been queued, on
                    // both the success and the failure branch.
                    FileUtils.deleteFile(zipFilePath)
                } else {
                    // A failed unzip can leave partial output, so the directory is removed before
                    // -1001 is reported.
                    FileUtils.deleteFile(newUnZipDir)
                    CoroutineLauncher.runOnMain { IntimacyDownloadService.onDownloadFailed(url, -1001, "解压失败") }
                    IntimacyDownloadService.log("error code is -1001 unZipFail,newUnZipDir:$newUnZipDir,,url:" + taskInfo.url)
                    FileUtils.deleteFile(zipFilePath)
                }
            }
        } else {
            // The rejecting check is found again in the same order as the condition above: an
            // empty path gives -1004, a missing file -1005, and otherwise the MD5 check failed,
            // giving -1006.
            var errorCode = 0
            var msg = ""
            if (zipFilePath.isEmpty()) {
                errorCode = -1004
                msg = "$zipFilePath is null"
            } else if (!FileUtils.exists(zipFilePath)) {
                errorCode = -1005
                msg = "$zipFilePath is not exit"
            } else {
                // Only the MD5-mismatch case deletes the file, because in the other two cases
                // there is no file to delete.
                FileUtils.deleteFile(zipFilePath)
                errorCode = -1006
                msg = "$zipFilePath md5 is " + Md5Utils.md5(zipFilePath) + ",server md5 is $bosUrlMd5"
            }
            IntimacyDownloadService.log("error code is $errorCode download Fail,zipFilePath:$zipFilePath,,url:" + taskInfo.url)
            CoroutineLauncher.runOnMain { IntimacyDownloadService.onDownloadFailed(url, errorCode, msg) }
        }
    }

    override fun onDownloadFailed(taskInfo: DownloadTask) {
        super.onDownloadFailed(taskInfo)
        // Failure and cancellation both report -1002 with the same message, so callers cannot tell
        // them apart by code.
        CoroutineLauncher.runOnMain { IntimacyDownloadService.onDownloadFailed(url, -1002, "未知错误") }
        IntimacyDownloadService.log("onDownloadFailed,url:$url")
    }

    override fun onDownloadProgress(taskInfo: DownloadTask, progress: Double) {
        super.onDownloadProgress(taskInfo, progress)
    }

    override fun onDownloadCanceled(taskInfo: DownloadTask) {
        super.onDownloadCanceled(taskInfo)
        CoroutineLauncher.runOnMain { IntimacyDownloadService.onDownloadFailed(url, -1002, "未知错误") }
        IntimacyDownloadService.log("onDownloadCanceled,url:$url")
    }

    override fun onDownloadStart(taskInfo: DownloadTask) {
        super.onDownloadStart(taskInfo)
    }

    override fun onDownloadPaused(taskInfo: DownloadTask) {
        super.onDownloadPaused(taskInfo)
    }
}
