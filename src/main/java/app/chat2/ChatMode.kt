/*
 * Serializable holder of one integer mode, defaulting to 1, which the companion writes into a
 * JSONObject under the key chatMode.
 */
package app.chat2

import java.io.Serializable
import org.json.JSONObject

class ChatMode : Serializable {
    var chatMode: Int = 1

    companion object ChatModeJsonWriter {
        fun toJson(params: ChatMode): JSONObject {
            val json = JSONObject()
            runCatching {
                json.put("chatMode", params.chatMode)
            }
            return json
        }
    }
}
