/*
 * Reads a bot message from JSON after the base history-item fields. Missing ids become empty
 * strings and a missing ttsType becomes 0. messageInfos stays null when its key is absent or not
 * an object.
 */
package app.chat2

import org.json.JSONObject

class BotMessage : ChatHistoryItem() {

    companion object {
    }

    var messageInfos: QaMessage? = null
    var ttsType = 0
    var botId = ""
    var characterId = ""

    override fun setJson(jsonObject: JSONObject): ChatHistoryItem {
        val result = super.setJson(jsonObject)
        jsonObject.optString("botId").let {
            this.botId = it
        }
        jsonObject.optString("characterId").let {
            this.characterId = it
        }
        jsonObject.optInt("ttsType", 0).let {
            this.ttsType = it
        }
        this.messageInfos = jsonObject.optJSONObject("messageInfos")?.let {
            QaMessage().parse(it)
        }
        return result
    }

}
