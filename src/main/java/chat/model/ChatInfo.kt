package chat.model

import org.json.JSONObject

/** Chat entry info (picture, name, chat count and schema) parsed from JSON. */
class ChatInfo {
    var pic: String = ""
    var name: String = ""
    var chatNum: Long = 0
    var schema: String = ""

    companion object {
        /** Factory: parse JSON object into a typed [ChatInfo] instance. */
        fun parseChatInfo(json: JSONObject?): ChatInfo {
            val info = ChatInfo()
            // A null object still yields an instance with empty strings and a zero count, so
            // callers never receive null.
            if (json == null) return info
            info.pic = json.optString("pic", "")
            info.name = json.optString("name", "")
            info.chatNum = json.optLong("chatNum", 0)
            info.schema = json.optString("schema", "")
            return info
        }
    }
}
