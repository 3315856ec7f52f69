/*
 * Holds one parsed TTS chunk of a duplex reply. setJson reads the chunk indexes, the finish flag
 * and the optional audio, and leaves -1 or null where keys are missing.
 */
package app.chat2

import app.duplex.log.LogFacade
import app.tts.AudioChunk
import org.json.JSONObject

class DuplexTtsModel : ChatHistoryItem() {
    var chunkIndex: Int = -1
    var chatChunkIndex: Int = -1
    var finish: Int = -1
    var tts: AudioChunk? = null
    var text: String = ""
    var sessionId: String = ""
    var handler: ChatMessage? = null

    /**
     * text, sessionId and handler are not read here and keep their current values. A missing "tts"
     * keeps any earlier chunk.
     */
    override fun setJson(jsonObject: JSONObject): ChatHistoryItem {
        chunkIndex = jsonObject.optInt("chunkIndex", -1)
        chatChunkIndex = jsonObject.optInt("chatChunkIndex", -1)
        finish = jsonObject.optInt("finish", -1)
        jsonObject.optJSONObject("tts")?.let { ttsJson ->
            tts = AudioChunk().apply {
                parse(ttsJson)
            }
        }
        return this
    }


    /**
     * False when no audio was parsed or the chunk reports itself as invalid.
     */
    fun hasTts(): Boolean = tts?.isValid() ?: false

    /**
     * Both index 0 and the unset default of -1 count as first.
     */
    fun isFirstChunk(): Boolean = chunkIndex <= 0

    /**
     * Only chunkIndex is checked, so other fields may still hold their defaults.
     */
    fun validate(): Boolean {
        if (chunkIndex < 0) {
            LogFacade.getLogger().d("DuplexData", "validate fail: chunkIndex is $chunkIndex")
            return false
        }
        return true
    }

    override fun toString(): String {
        return "TTSModel(chunkIndex=$chunkIndex, chatChunkIndex=$chatChunkIndex, finish=$finish, tts=$tts)"
    }
}
