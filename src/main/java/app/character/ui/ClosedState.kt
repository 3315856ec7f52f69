/*
 * Singleton intent with no payload, a fixed InitStateBase case.
 */
package app.character.ui

object ClosedState : InitStateBase()
