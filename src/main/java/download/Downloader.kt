/*
 * Queues downloads on one daemon thread and writes each to a .part file, renaming it to the target
 * only when complete. Every callback fires on that thread, so listeners must switch threads before
 * touching views.
 */
package download

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Downloads files one at a time on a background thread, writing each to a temporary file that is
 * moved to its path once complete; the listener hears start, progress and the outcome on that
 * thread.
 */
object Downloader {
    private const val TIMEOUT_MS = 15_000

    /**
     * One thread runs downloads strictly in request order; as a daemon, it never holds the process
     * open.
     */
    private val executor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "downloader").apply { isDaemon = true }
    }

    fun download(url: String, path: String, callback: DownloadListener) {
        val task = DownloadTask(url, path)
        executor.execute { run(task, callback) }
    }

    private fun run(task: DownloadTask, callback: DownloadListener) {
        callback.onDownloadStart(task)
        val target = File(task.path)
        // A partial file never appears under the target name.
        val part = File(task.path + ".part")
        try {
            target.parentFile?.mkdirs()
            val connection = URL(task.url).openConnection()
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            // Non-HTTP URLs, such as file ones, skip the status check.
            if (connection is HttpURLConnection && connection.responseCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect()
                callback.onDownloadFailed(task)
                return
            }
            // This is -1 when the server sends no length, and then no progress is reported.
            val total = connection.contentLengthLong
            connection.getInputStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // Progress is a fraction, not a percent; e.g. 4096 of 8192 bytes gives
                        // 0.5.
                        if (total > 0) callback.onDownloadProgress(task, done.toDouble() / total)
                    }
                }
            }
            if (!part.renameTo(target)) {
                part.delete()
                callback.onDownloadFailed(task)
                return
            }
            callback.onDownloadSuccess(task)
        } catch (e: Exception) {
            // Any failure, including a bad URL or a timeout, removes the partial file.
            part.delete()
            callback.onDownloadFailed(task)
        }
    }
}
