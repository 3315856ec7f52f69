/*
 * Data-free singleton intent; all instances compare equal, being one object.
 */
package app.chat.state

object PauseState : ChatStateBase()
