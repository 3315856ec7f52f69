/*
 * Payload-free singleton BroadcastState, so every reference is the same object.
 */
package app.welcome.state

object IdleState: BroadcastState()
