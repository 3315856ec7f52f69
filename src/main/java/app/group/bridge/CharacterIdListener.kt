package app.group.bridge

import chat.MessageListener
import org.json.JSONException
import org.json.JSONObject

/**
 * Sub-listener: receives character ID updates and forwards them to the model.
 */
class CharacterIdListener(val owner: GroupChatPresenter) : MessageListener {

    override fun handleMessage(id: String?, input: String?) {
        input?.let {
            try {
                // Malformed JSON is printed and dropped, so no id reaches the model.
                val json = JSONObject(it)
                // Nothing happens while the model is null.
                owner.model?.onCharacterId(json.optString("characterId"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
