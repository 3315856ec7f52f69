/*
 * Another data-free SearchEvent singleton, matched by identity in when checks.
 */
package app.ui.state

object SearchEventSubmit: SearchEvent()
