/*
 * Singleton intent without data, part of the sealed ChatStateBase hierarchy.
 */
package app.chat.state

object ResumeState : ChatStateBase()
