/*
 * Reads bot, character and group ids, a TTS type and an optional nested visibility event from
 * JSON, keeping the raw text through the base parse.
 */
package app.chat.duplex

import org.json.JSONObject

class BotChatInfo : JsonModel() {
    var botId = ""
    var characterId = ""
    var groupId = ""
    var ttsType = 0
    var messageInfos: ChatVisibilityEvent? = null

    override fun parse(jsonObject: JSONObject): JsonModel {
        val result = super.parse(jsonObject)
        botId = jsonObject.optString("botId")
        characterId = jsonObject.optString("characterId")
        groupId = jsonObject.optString("groupId")
        ttsType = jsonObject.optInt("ttsType",0)
        // Null when messageInfos is missing or not an object.
        messageInfos = jsonObject.optJSONObject("messageInfos")?.let {
            ChatVisibilityEvent().parse(it)
        }
        return result
    }

    companion object {

    }


}
