/*
 * Defines a field-free SearchEvent singleton, one shared instance for every use.
 */
package app.ui.state

object SearchEventClear: SearchEvent()
