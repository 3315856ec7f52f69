/*
 * Callbacks a download reports through; Downloader calls start first, then any progress, then
 * exactly one of success or failure.
 */
package download

/**
 * Hears how a download goes; every step has an empty default so a listener overrides only what it
 * needs.
 */
interface DownloadListener {
    fun onDownloadStart(taskInfo: DownloadTask) {}

    fun onDownloadProgress(taskInfo: DownloadTask, progress: Double) {}

    fun onDownloadSuccess(taskInfo: DownloadTask) {}

    fun onDownloadFailed(taskInfo: DownloadTask) {}

    fun onDownloadCanceled(taskInfo: DownloadTask) {}

    fun onDownloadPaused(taskInfo: DownloadTask) {}
}
