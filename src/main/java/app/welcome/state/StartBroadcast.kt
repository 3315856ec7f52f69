/*
 * BroadcastState carrying welcomeMessage, and as a data class, equal text means equal instances.
 */
package app.welcome.state

data class StartBroadcast(val welcomeMessage: String) : BroadcastState()
