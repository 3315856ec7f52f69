/*
 * Roots a sealed type; subclasses must share this package and module.
 */
package app.ui.state

sealed class SearchEvent
