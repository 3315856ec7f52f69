/*
 * Carries scene, send type, chat mode and optional extra and live objects, and its converter
 * flattens them into one JSON object for ChatRequestJson.
 */
package app.chat.duplex

import java.io.Serializable
import org.json.JSONObject

class Environment2 : Serializable {
    var scene: Int = 0
    var sendType: Int = 0
    var chatMode: Int = 1
    var extra: JSONObject? = null
    var live: JSONObject? = null

    companion object {
        val converter = EnvironmentJson()
    }

    class EnvironmentJson {
        fun toJson(params: Environment2): JSONObject {
            val rs = JSONObject()
            try {
                val extra = params.extra
                if (extra != null) {
                    // Keys of extra land at the top level and are copied before scene, sendType
                    // and chatMode, so an extra key with one of those names is overwritten.
                    for (k in extra.keys()) {
                        rs.put(k, extra.get(k))
                    }
                }
                rs.put("scene", params.scene)
                rs.put("sendType", params.sendType)
                rs.put("chatMode", params.chatMode)
                val live = params.live
                if (live != null) {
                    rs.put("live", live)
                }
            } catch (ignored: Throwable) {
            }
            return rs
        }
    }
}
