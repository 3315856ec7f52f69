/*
 * Holds the fields of one chat request as mutable, Serializable properties with empty defaults,
 * and ChatRequestJson turns it into the JSON body.
 */
package app.chat.duplex

import java.io.Serializable
import org.json.JSONArray

class ChatRequest : Serializable {
    var from: String = ""
    var model: String = ""
    var characterId: String = ""
    var botId: String = ""
    var parentId: String = ""
    var sessionId: String = ""
    var context: JSONArray = JSONArray()
    var contentType: String = ""
    var tts: Tts? = null
    var groupTts: MutableList<GroupTts>? = null
    var environment: Environment2? = null
    var plugins: app.chat2.ItemList? = null
    var groupId: String? = null

    companion object {
        /**
         * Shared converter with no state of its own, so callers need not build one per request.
         */
        val converter = ChatRequestJson()
    }
}
