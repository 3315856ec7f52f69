/*
 * Stateless singleton intent value within the sealed InitStateBase set.
 */
package app.character.ui

object IdleState : InitStateBase()
