/*
 * Contract for pushing a chat's latest message text under a key.
 */
package app.character.model

/**
 * Receives the last chat message addressed by a key; a holder applies only those for its own key.
 */
interface KeyedMessageSink {
    fun updateLastMessage(key: String, message: String)
}
