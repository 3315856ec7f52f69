/*
 * Payload-free singleton intent; one case of the sealed InitStateBase.
 */
package app.character.ui

object ErrorState : InitStateBase()
