package app.voice

import org.json.JSONObject

/**
 * Reads the params of a voice event that the chat web page posts.
 */
object VoiceEventParser {
    /** Null when there are no params or they are not a JSON object. */
    @JvmStatic
    fun parse(params: String?): JSONObject? = params?.let { runCatching { JSONObject(it) }.getOrNull() }
}
