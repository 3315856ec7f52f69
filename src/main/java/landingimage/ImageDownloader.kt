/*
 * Runs downloads one at a time on a single daemon thread and streams each response into its target
 * file. It calls back only after a 200 answer was fully written. targetFile names the file after
 * the link's hashCode as unsigned hex, so a repeated link maps to the same file; a hash of -1, for
 * example, gives "ffffffff".
 */
package landingimage

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Fetches a picture that the chat page is to show in its input (a link the page was opened with)
 * into the app's cache, then hands the file on, on the download thread. A failed download hands on
 * nothing.
 */
object ImageDownloader {
    /**
     * A single thread keeps downloads in order, and as a daemon it does not keep the process
     * alive.
     */
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "landing-image").apply { isDaemon = true } }

    /** Where [url]'s picture is kept: one file per link in the cache's "landing_image" folder. */
    fun targetFile(context: Context, url: String): File =
        File(File(context.cacheDir, "landing_image").apply { mkdirs() }, url.hashCode().toUInt().toString(16))

    fun download(url: String, target: File, callback: (File) -> Unit) {
        executor.execute {
            // Any exception, such as a timeout, a bad link or a write error, is caught and counts
            // as failure.
            val ok = runCatching {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = TIMEOUT_MS
                    connection.readTimeout = TIMEOUT_MS
                    // Any final status other than 200 counts as failure, and the target is not
                    // written.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) return@runCatching false
                    // Writes over any file already at target.
                    connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                    true
                } finally {
                    // Runs on every path, including the early return and exceptions.
                    connection.disconnect()
                }
            }.getOrDefault(false)
            if (ok) callback(target)
        }
    }

    /**
     * Applied to both connecting and reading: 10 seconds each.
     */
    private const val TIMEOUT_MS = 10_000
}
