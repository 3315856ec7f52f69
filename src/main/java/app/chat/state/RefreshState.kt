/*
 * Singleton intent with no payload, one of the sealed chat intents.
 */
package app.chat.state

object RefreshState : ChatStateBase()
