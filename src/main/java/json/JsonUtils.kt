package json

import org.json.JSONObject

/**
 * Reads JSON that may be missing or malformed.
 */
object JsonUtils {
    /** Null when [text] is not a JSON object. */
    @JvmStatic
    fun parseObject(text: String): JSONObject? = runCatching { JSONObject(text) }.getOrNull()

    /** 0 when [json] is null or has no number under [key]. */
    @JvmStatic
    fun optInt(json: JSONObject?, key: String): Int = json?.optInt(key) ?: 0
}
