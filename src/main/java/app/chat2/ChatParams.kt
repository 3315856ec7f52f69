/*
 * Serializable request parameters for a chat call, turned into a JSONObject by the companion
 * writer. The writer nests the output of the TtsParams and ChatMode writers and of
 * ItemList.FACTORY for the optional parts.
 */
package app.chat2

import java.io.Serializable
import org.json.JSONObject

class ChatParams : Serializable {
    var model: String = ""
    var characterId: String = ""
    var botId: String = ""
    var parentId: String = ""
    var contentType: String = ""
    var tts: TtsParams? = null
    var environment: ChatMode? = null
    var plugins: ItemList? = null

    companion object ParamsJsonWriter {
        fun toJson(params: ChatParams): JSONObject {
            val json = JSONObject()
            // Any exception while filling the object is swallowed by runCatching, so the caller
            // gets only the keys written before the failure.
            runCatching {
                json.put("model", params.model)
                json.put("characterId", params.characterId)
                json.put("botId", params.botId)
                json.put("parentId", params.parentId)
                json.put("contentType", params.contentType)
                // A null optional part is left out of the JSON rather than written as null.
                if (params.tts != null) {
                    json.put("tts", TtsParams.toJson(params.tts!!))
                }
                if (params.environment != null) {
                    json.put("environment", ChatMode.toJson(params.environment!!))
                }
                if (params.plugins != null) {
                    json.put("plugins", ItemList.FACTORY.serialize(params.plugins!!))
                }
            }
            return json
        }
    }
}
