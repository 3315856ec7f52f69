package app.chat.history

import androidx.lifecycle.lifecycleScope
import hh.BotMessage
import il0.AgeSexCardReporter
import og.ModelUpdateAction
import org.json.JSONObject
import qf0.ChatRouterProvider
import qf0.ChatRouting

class HistoryItemClickHandler(private val chatList: CharacterListFragment) : (BotMessage, Int) -> Unit {
    override fun invoke(model: BotMessage, position: Int) {
        val item = model.payload as ChatListItem
        // the mask before the last argument leaves the masked parameters at their defaults
        ChatRouting.a(ChatRouterProvider.instance.a(), model.botId, chatList.activity ?: return, chatList.lifecycleScope, false, "chat_list", null, 2025, false, 168, null)
        AgeSexCardReporter.g(null, null, "history_list", "gotochat", null, JSONObject().apply {
            put("character_id", item.characterId)
            put("character_name", item.characterName)
            put("pos", position)
            put("is_reddot", if (item.unreadMsgNum > 0) "1" else "0")
        }, 19, null)
        if (item.unreadMsgNum > 0) {
            item.unreadMsgNum = 0
            chatList.dispatch(ModelUpdateAction(model))
        }
    }
}
