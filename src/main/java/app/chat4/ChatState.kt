package app.chat4

/**
 * The chat's state as the page reports it: an active state blocks the input and carries its message.
 */
data class ChatState(
    val isActive: Boolean = false,
    val message: String? = null
)
