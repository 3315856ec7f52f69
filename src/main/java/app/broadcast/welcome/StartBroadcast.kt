/*
 * Broadcast action that carries a welcome message; data-class equality compares that message.
 */
package app.broadcast.welcome

data class StartBroadcast(
    val welcomeMessage: String,
) : BroadcastAction()
