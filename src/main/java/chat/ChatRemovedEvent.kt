package chat

/**
 * A chat with character [id] was removed from, or kept in ([followed]), the user's list.
 */
data class ChatRemovedEvent(val id: Long, val followed: Boolean)
