/*
 * Sealed ComponentIntent hierarchy for broadcast commands, so a when over its subtypes can be
 * exhaustive.
 */
package app.welcome.state

import component.ComponentIntent

sealed class BroadcastState:ComponentIntent
