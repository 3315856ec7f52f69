package app.welcome.state

import app.action.Action2

/**
 * Sealed, so a `when` over broadcast states can be exhaustive without else.
 */
sealed class BroadcastState:Action2
