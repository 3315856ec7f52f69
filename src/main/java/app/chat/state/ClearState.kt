/*
 * Data-free singleton intent belonging to the sealed chat set.
 */
package app.chat.state

object ClearState : ChatStateBase()
