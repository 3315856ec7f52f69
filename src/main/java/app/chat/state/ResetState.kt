/*
 * Payload-free singleton chat intent; matches by identity in when checks.
 */
package app.chat.state

object ResetState : ChatStateBase()
