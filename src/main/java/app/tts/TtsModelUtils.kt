/*
 * Checks and fetches per-character voice model files at the path DebugLog.speechDatPath gives for
 * an id. isModelAvailable hashes the whole file with MD5 and compares the hex text
 * case-insensitively. requestModel downloads on an elastic background thread into a side file,
 * which is renamed into place only after a full copy.
 */
package app.tts

import app.duplex.log.LogFacade
import com.baidu.searchbox.elasticthread.ExecutorUtilsExt
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * A character's offline voice model: whether its file is on the device (and is the file the page
 * names by its MD5), and its download from the page's voice URL into the engine's model file.
 */
object TtsModelUtils {
    @JvmStatic
    fun isModelAvailable(mid: String, md5: String): Boolean {
        val file = File(DebugLog.speechDatPath(mid))
        if (!file.isFile) return false
        // Reads the entire file into memory. The hex is two digits per byte, so the 16-byte digest
        // gives 32 characters.
        val digest = MessageDigest.getInstance("MD5").digest(file.readBytes())
        return digest.joinToString("") { "%02x".format(it) }.equals(md5, ignoreCase = true)
    }

    /** Downloads the model [mid] from [url] in the background; a failed download leaves no file. */
    @JvmStatic
    fun requestModel(mid: String, url: String) {
        // An empty id or url returns without logging anything.
        if (mid.isEmpty() || url.isEmpty()) return
        ExecutorUtilsExt.postOnElastic({
            val target = File(DebugLog.speechDatPath(mid))
            // Writing to a side file means a half-finished download never sits at the path
            // isModelAvailable checks.
            val part = File(target.path + ".part")
            runCatching {
                target.parentFile?.mkdirs()
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // Any status other than 200 throws into runCatching, so onFailure deletes the
                    // side file and logs.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) error("HTTP ${connection.responseCode}")
                    connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
                } finally {
                    connection.disconnect()
                }
                if (!part.renameTo(target)) error("cannot save $target")
            }.onFailure {
                part.delete()
                LogFacade.getLogger().d("NewTTS", "model $mid download failed: $it")
            }
        }, "tts_model_download", 3)
    }
}
