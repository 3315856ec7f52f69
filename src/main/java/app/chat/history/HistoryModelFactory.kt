package app.chat.history

import model.BotMessage

object HistoryModelFactory : () -> BotMessage {
    override fun invoke(): BotMessage = BotMessage(HistoryItemFactory)

    private object HistoryItemFactory : () -> ChatListItem {
        override fun invoke() = ChatListItem()
    }
}
