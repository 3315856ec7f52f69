/*
 * Payload-free singleton BroadcastState, so identity and equality checks agree.
 */
package app.welcome.state

object StopState : BroadcastState()
