/*
 * Singleton intent with no data, one sealed InitStateBase case.
 */
package app.character.ui

object NullState : InitStateBase()
