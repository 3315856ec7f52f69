/*
 * Declares a stateless singleton case of ListEvent, compared by identity.
 */
package app.ui.state

object ListEventEmpty: ListEvent()
