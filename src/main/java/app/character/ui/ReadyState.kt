/*
 * Data-free singleton intent; one case of sealed InitStateBase.
 */
package app.character.ui

object ReadyState : InitStateBase()
