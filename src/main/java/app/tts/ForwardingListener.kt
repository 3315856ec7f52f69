/*
 * Wraps a download listener so that each event first runs the interface's default handling and
 * then goes to next, if next is not null. A stop also schedules a duration report.
 */
package app.tts

import download.DownloadListener
import fileutil.getFileSize
import report.DurationReporter

// 监听器包装：先执行默认处理再转发给下一个监听器，停止时上报时长
class ForwardingListener(private val mediaId: String, private val next: DownloadListener?) : DownloadListener {
    override fun onStart() { super.onStart(); next?.onStart() }
    override fun onProgress(value: Double) { super.onProgress(value); next?.onProgress(value) }
    override fun onPause() { super.onPause(); next?.onPause() }
    override fun onResume() { super.onResume(); next?.onResume() }
    override fun onStop() {
        super.onStop(); next?.onStop()
        reportDuration()
    }
    override fun onError() { super.onError(); next?.onError() }

    // 文件大小有效时调度时长上报
    fun reportDuration() {
        val size = getFileSize(DebugLog.mediaPath(mediaId))
        // A report is scheduled only for a non-empty mediaId and a file size above zero, so a
        // missing or empty file is skipped.
        if (mediaId.isNotEmpty() && size > 0) DurationReporter.schedule(mediaId, size, ReportLambda)
    }
}
