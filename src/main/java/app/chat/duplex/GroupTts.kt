/*
 * Pairs a character id with its Tts settings, and ChatRequestJson serializes a list of these as
 * groupTts.
 */
package app.chat.duplex

import java.io.Serializable
import org.json.JSONObject

class GroupTts : Serializable {
    var characterId = ""
    var tts: Tts? = null

    companion object {
        val converter = GroupTtsJson()
    }

    class GroupTtsJson {
        fun toJson(params: GroupTts): JSONObject {
            val rs = JSONObject()
            try {
                // characterId is always written, even when empty, and tts is nested only when set,
                // through the Tts converter.
                rs.put("characterId", params.characterId)
                val tts = params.tts
                if (tts != null) {
                    rs.put("tts", Tts.converter.toJson(tts))
                }
            } catch (ignored: Throwable) {
            }
            return rs
        }
    }
}
