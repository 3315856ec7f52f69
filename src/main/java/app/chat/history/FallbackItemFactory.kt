package app.chat.history

object FallbackItemFactory : () -> ChatListItem {
    override fun invoke(): ChatListItem = ChatListItem()
}
