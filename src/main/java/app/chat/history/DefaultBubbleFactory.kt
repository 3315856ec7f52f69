package app.chat.history

/**
 * Singleton function object that builds a new empty ChatListItem on every call.
 */
object DefaultBubbleFactory : () -> ChatListItem {

    override fun invoke(): ChatListItem {
        return ChatListItem()
    }
}
