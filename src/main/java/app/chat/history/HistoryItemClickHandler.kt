package app.chat.history

import androidx.lifecycle.lifecycleScope
import listaction.ListAction
import model.BotMessage
import org.json.JSONObject
import router.ChatRouter.ChatRouterProvider
import stats.StatsReporter

class HistoryItemClickHandler(private val chatList: CharacterListFragment) : (BotMessage, Int) -> Unit {
    override fun invoke(model: BotMessage, position: Int) {
        val item = model.config as ChatListItem
        // ignoreDialog, dupType and isDuplex keep their defaults
        ChatRouterProvider.instance.router()?.openScheme(item.scheme, chatList.activity ?: return, chatList.lifecycleScope, source = "chat_list", pageType = 2025)
        StatsReporter.report(page = "history_list", value = "gotochat", ext = JSONObject().apply {
            put("character_id", item.characterId)
            put("character_name", item.characterName)
            put("pos", position)
            put("is_reddot", if (item.unreadMsgNum > 0) "1" else "0")
        })
        if (item.unreadMsgNum > 0) {
            item.unreadMsgNum = 0
            chatList.dispatch(ListAction.Update(model))
        }
    }
}
