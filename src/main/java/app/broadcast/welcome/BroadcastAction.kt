/*
 * Sealed root of the welcome broadcast intents, letting `when` checks over its subtypes be
 * exhaustive.
 */
package app.broadcast.welcome

import component.ComponentIntent

sealed class BroadcastAction : ComponentIntent
