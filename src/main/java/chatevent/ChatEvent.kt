package chatevent

/**
 * Posted when a chat ends; the home page may then offer the push-permission card. The chat page's
 * speech events carry the spoken [text] so far ([isFinal] once it is complete).
 */
class ChatEvent(val text: String? = null, val isFinal: Boolean = false)
