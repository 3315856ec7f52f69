/*
 * Defines a ListEvent singleton with no state, so equality means identity.
 */
package app.ui.state

object ListEventRefresh: ListEvent()
