package app.chat4

import java.io.Serializable

/**
 * The chat state an entry carries to the chat page.
 */
class ChatMeta : Serializable
