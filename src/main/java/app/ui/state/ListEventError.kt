/*
 * Another data-free ListEvent singleton; every reference shares the same single instance.
 */
package app.ui.state

object ListEventError: ListEvent()
