/*
 * Parses one speech result JSON string into index, sequence number and text fields, keeping the
 * raw string for toString.
 */
package app.chat2

import org.json.JSONObject

class SpeechChunk {
    var text: String = ""
    var chat: ChatMessage? = null

    var index: Int = -1
    var rawJson: String = ""
    var sequenceNumber: String = ""
    var audioData: ByteArray? = null
    private var percent: Int? = null
    private var sampleRate: Int? = null

    companion object {}

    override fun toString(): String {
        return rawJson
    }

    /**
     * Index starts at -1 and optInt yields 0 for a missing idx, so a chunk is invalid only when
     * parsing failed before idx was read or idx was negative.
     */
    fun isInvalid(): Boolean {
        return this.index < 0
    }

    fun parseJson(jsonString: String): SpeechChunk {
        runCatching {
            this.rawJson = jsonString
            val jsonObject = JSONObject(jsonString)
            this.index = jsonObject.optInt("idx")
            this.percent = jsonObject.optInt("percent")
            this.sampleRate = jsonObject.optInt("samplerate")
            this.sequenceNumber = jsonObject.optString("sn")
            this.text = jsonObject.optString("tex")
        }
        return this
    }

}
