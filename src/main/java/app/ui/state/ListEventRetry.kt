/*
 * Defines the ListEvent singleton ListState uses for both default statuses.
 */
package app.ui.state

object ListEventRetry: ListEvent()
