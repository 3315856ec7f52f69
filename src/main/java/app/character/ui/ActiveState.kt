/*
 * Singleton intent with no data, one case of sealed InitStateBase.
 */
package app.character.ui

object ActiveState : InitStateBase()
