package app.chat.history

import model.BotMessage

object PlaceholderModelFactory : () -> BotMessage {
    override fun invoke(): BotMessage = BotMessage(PlaceholderItemFactory)

    private object PlaceholderItemFactory : () -> ChatListItem {
        override fun invoke(): ChatListItem = ChatListItem()
    }
}
