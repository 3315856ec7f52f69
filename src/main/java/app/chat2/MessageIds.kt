/*
 * Reads the message and parent ids from JSON, and missing keys give empty strings.
 */
package app.chat2

import org.json.JSONObject

class MessageIds {
    var messageId: String = ""
    var parentId: String = ""
    fun parse(json: JSONObject): MessageIds {
        messageId = json.optString("messageId")
        parentId = json.optString("parentId")
        return this
    }
}
