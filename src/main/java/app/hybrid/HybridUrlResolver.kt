/*
 * Serves local files in place of WebView requests when the hybrid switch is on. loadLocalResponse
 * asks resolveUrl for a file path. resolveUrl checks the switch and the flag for the business
 * name, then calls buildUrl, which finds the URL among that business's templateParams values and
 * puts its prefix before the matching key. The file found at that path is returned as a stream
 * with a MIME type and CORS headers. An empty path, a missing file or any exception gives null.
 */
package app.hybrid

import com.baidu.webkit.sdk.MimeTypeMap
import com.baidu.webkit.sdk.WebResourceResponse
import mime.MimeTypeResolver
import preferences.AppPreferences
import debug.DebugConfig
import java.io.File
import java.io.FileInputStream

object HybridUrlResolver {
    /**
     * Evaluated lazily on first access and then fixed for the life of the process, so later remote
     * config changes are not seen.
     */
    private val lightHybridSwitch by lazy(LightHybridFlagProvider)
    /**
     * Only a flag of 1 lets resolveUrl build a path; a missing key or any other value gives "".
     */
    var templateFlags = mutableMapOf<String, Int>()
    private val templateBases = mutableMapOf<String, String>()
    private val templatePrefixes = mutableMapOf<String, String>()
    /**
     * Per business name, maps an encoded path key to the URL it serves; buildUrl searches the
     * values, not the keys.
     */
    private val templateParams = mutableMapOf<String, Map<String, String>>()

    fun loadLocalResponse(
        url: String,
        requestHeaders: Map<String, String>?
    ): WebResourceResponse? {
        if (!isHybridEnabled()) {
            return null
        }
        val resolved = resolveUrl(url)
        if (resolved.isEmpty()) {
            return null
        }
        val file = File(resolved)
        if (!file.exists()) {
            return null
        }
        return try {
            val inputStream = FileInputStream(file)
            // The extension comes from the request URL rather than the file path, so a URL ending
            // in "app.js" gets the type resolved for "js".
            val ext = MimeTypeMap.getFileExtensionFromUrl(url)
            val response = WebResourceResponse(
                MimeTypeResolver.getMimeType(ext),
                "UTF-8",
                inputStream
            )
            val headers = mutableMapOf<String, String>()
            headers["Access-Control-Allow-Origin"] = "*"
            val origin = requestHeaders?.get("Origin")
            // When an Origin is sent, the "*" set above is replaced by that origin, because
            // browsers refuse "*" together with credentials; the requested headers are echoed
            // back, or "" if absent.
            if (!origin.isNullOrEmpty()) {
                headers["Access-Control-Allow-Credentials"] = "true"
                headers["Access-Control-Allow-Origin"] = origin
                headers["Access-Control-Allow-Headers"] =
                    requestHeaders?.get("Access-Control-Request-Headers") ?: ""
            }
            response.setResponseHeaders(headers)
            response
        } catch (_: Exception) {
            null
        }
    }

    fun resolveUrl(url: String, bizName: String = "yiyanapp-chat"): String {
        return if (isHybridEnabled()) {
            val flag = templateFlags[bizName]
            when (flag) {
                // buildUrl gets no bizName here, so it always uses its own default name, whatever
                // was passed to resolveUrl.
                1 -> buildUrl(url)
                else -> ""
            }
        } else ""
    }

    // In debug builds a preference can override the switch: 0 = remote flag, 1 = on, 2 = off.
    fun isHybridEnabled(): Boolean {
        if (DebugConfig.isDebug()) {
            // The default of 1 keeps hybrid on in debug builds until the preference is set;
            // unknown values also count as on.
            return when (AppPreferences.getInstance().getInt("hybrid_switch_debug", 1)) {
                0 -> isLightHybridEnabled()
                1 -> true
                2 -> false
                else -> true
            }
        }
        return isLightHybridEnabled()
    }

    fun isLightHybridEnabled(): Boolean {
        return lightHybridSwitch
    }

    fun buildUrl(url: String, bizName: String = "yiyanapp-chat"): String {
        // For example, with params {"k1" to "u1"}, the URL "u1" yields "k1" and the result is the
        // prefix followed by "k1".
        val encodedUrl = templateParams[bizName]?.findKeyByValue(url) ?: return ""
        if (encodedUrl.isEmpty()) return ""
        return "${templatePrefixes[bizName]}$encodedUrl"
    }

    /**
     * Linear scan; if several keys share the value, the first in iteration order wins.
     */
    fun Map<String, String>.findKeyByValue(value: String): String? {
        for ((key, map) in this) {
            if (map == value) return key
        }
        return null
    }
}
