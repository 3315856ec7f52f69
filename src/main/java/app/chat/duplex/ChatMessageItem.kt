/*
 * Models one chat message read from JSON, with its ids, content and chunk state. parse fills the
 * fields after the base class parses the object, updateChunk marks the item as finished and copies
 * ids from a source message, and isFinish reads that flag.
 */
package app.chat.duplex

import org.json.JSONObject

class ChatMessageItem : JsonModel() {
    var role: Int = 1
    var groupId: String = ""
    var characterId: String = ""
    var messageId: String = ""
    var botId : String = ""
    var parentId : String = ""
    var content: String = ""
    var contentType: String = ""
    var askType = ""
    var chunkIndex: Int = 0
    var finish: Int = 0
    var extraText: String = ""
    var extraData: String = ""

    companion object {}

    /**
     * Missing keys leave the strings empty and the ints 0, except role, which falls back to 1; the
     * value returned is the base class's result.
     */
    override fun parse(jsonObject: JSONObject): JsonModel {
        val item = super.parse(jsonObject)
        role = jsonObject.optInt("role", 1)
        groupId = jsonObject.optString("groupId")
        characterId = jsonObject.optString("characterId")
        messageId = jsonObject.optString("messageId")
        botId = jsonObject.optString("botId")
        parentId = jsonObject.optString("parentId")
        content = jsonObject.optString("content")
        contentType = jsonObject.optString("contentType")
        askType = jsonObject.optString("askType")
        chunkIndex = jsonObject.optInt("chunkIndex")
        finish = jsonObject.optInt("finish")

        return item
    }

    /**
     * Both messageId and parentId take the source's messageId; with a null source only chunkIndex
     * and finish change.
     */
    fun updateChunk(index: Int, source: ChatMessageItem?) {
        chunkIndex = index
        finish = 1

        if (source != null) {
            characterId = source.characterId
            botId = source.botId

            messageId = source.messageId
            parentId = source.messageId
        }
    }

    fun isFinish(): Boolean {
        return finish == 1
    }
}
