/*
 * parse fills a chunk from one stream event; absent fields give empty text, duration 0 and a piece
 * that is not the last.
 */
package app.tts

import android.util.Base64
import org.json.JSONObject

/**
 * One piece of a character's own (custom) voice as the duplex chat stream sends it: the audio
 * (base64 "audio"), the text it speaks, its length in ms and whether it is the last piece ("isEnd" 1).
 */
class AudioChunk {
    var data: ByteArray? = null
    var duration: Long = 0
    private var content: String = ""
    private var end: Boolean = false

    fun parse(json: JSONObject) {
        content = json.optString("text")
        duration = json.optLong("duration")
        end = json.optInt("isEnd") == 1
        // Missing or empty audio leaves data null, and a string that is not valid base64 also
        // gives null, so isValid is false instead of throwing.
        data = json.optString("audio").takeIf { it.isNotEmpty() }?.let {
            runCatching { Base64.decode(it, Base64.DEFAULT) }.getOrNull()
        }
    }

    fun text(): String = content

    /** Has audio to play. */
    fun isValid(): Boolean = data?.isNotEmpty() == true

    /** The last piece of its answer. */
    fun isReady(): Boolean = end

    override fun toString(): String = "AudioChunk(text=$content, duration=$duration, isEnd=$end, bytes=${data?.size ?: 0})"
}
