/*
 * Streams a file through MessageDigest in 8 KB chunks and returns the hex digest.
 */
package digest

import java.io.File
import java.security.MessageDigest

/**
 * MD5 digests of files, as lower-case hex.
 */
object Md5Utils {
    /** The MD5 of the file at [path], or "" when it cannot be read. */
    fun md5(path: String): String {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            File(path).inputStream().use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            // Two hex digits per byte give a 32-character string; any failure, such as a missing
            // file, gives "" instead.
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            ""
        }
    }
}
