/*
 * Provides one shared, data-free BaseState instance, so every reference to it is identical.
 */
package app.entrance.state2

object EndEntranceDefault : BaseState()
