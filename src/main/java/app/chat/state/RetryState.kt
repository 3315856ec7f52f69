/*
 * Chat intent singleton carrying no data, exhaustively matched with its siblings.
 */
package app.chat.state

object RetryState : ChatStateBase()
