/*
 * Encodes both the key and the content as UTF-8 before hashing.
 */
package signature

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Signs a request body: HMAC-SHA256 of [content] under [key], as lower-case hex. */
object SignatureUtil {
    @JvmStatic
    fun sign(key: String, content: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        // Each byte becomes two hex digits, so the result is always 64 characters long; for
        // example, byte 0x0a gives "0a".
        return mac.doFinal(content.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
