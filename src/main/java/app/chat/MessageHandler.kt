/*
 * Dispatches one posted page action by name; params may be null.
 */
package app.chat

/**
 * Handles one action that the chat web page posts to the app.
 */
interface MessageHandler {
    fun handle(action: String, params: String?)
}
