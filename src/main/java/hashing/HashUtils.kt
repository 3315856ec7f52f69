/*
 * Hashes bytes to hex text.
 */
package hashing

import java.security.MessageDigest

object HashUtils {
    /** The MD5 of [bytes] as hex, upper case when [upperCase]. */
    @JvmStatic
    fun hash2AnyVersion(bytes: ByteArray, upperCase: Boolean): String {
        // Each byte becomes two lowercase hex digits, negative bytes included (-1 gives "ff"), so
        // the result is always 32 characters.
        val hex = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
        return if (upperCase) hex.uppercase() else hex
    }
}
