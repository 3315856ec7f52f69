/*
 * Holds one streamed chat message chunk, read from JSON after the base item fields; missing string
 * keys become empty strings and missing ints become 0. mergeChunk finalizes a message by setting
 * finish to 1, which is the value isFinished checks, and it can also take over another message's
 * ids.
 */
package app.chat2

import org.json.JSONObject

class ChatMessage : ChatHistoryItem() {

    var characterId = ""
    var messageId = ""

    var botId = ""

    var parentId = ""

    var content = ""
    var contentType = ""
    var askType = ""

    var chunkIndex = 0
    /**
     * Only the value 1 counts as finished; 0 or any other value reads as unfinished.
     */
    var finish = 0
    var source = ""
    var extra = ""

    override fun setJson(jsonObject: JSONObject): ChatHistoryItem {
        val result = super.setJson(jsonObject)
        jsonObject.optString("characterId").let {
            this.characterId = it
        }
        jsonObject.optString("messageId").let {
            this.messageId = it
        }
        jsonObject.optString("botId").let {
            this.botId = it
        }
        jsonObject.optString("parentId").let {
            this.parentId = it
        }
        jsonObject.optString("content").let {
            this.content = it
        }
        jsonObject.optString("contentType").let {
            this.contentType = it
        }
        jsonObject.optString("askType").let {
            this.askType = it
        }
        jsonObject.optInt("chunkIndex").let {
            this.chunkIndex = it
        }
        jsonObject.optInt("finish").let {
            this.finish = it
        }
        return result
    }

    // Marks this message as finished; when given, copies the ids of the other message
    // and uses its message id as both message id and parent id.
    fun mergeChunk(index: Int, other: ChatMessage?) {
        chunkIndex = index
        finish = 1
        // With a null other, only the index and the finish flag change, and the existing ids are
        // kept.
        if (other != null) {
            this.characterId = other.characterId
            this.botId = other.botId
            this.messageId = other.messageId
            this.parentId = other.messageId
        }
    }

    fun isFinished(): Boolean = finish == 1
}
