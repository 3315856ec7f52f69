/*
 * Each onLandingClosed call adds one to a count that only this object can write and that is kept
 * only in memory.
 */
package action

import android.content.Context

/**
 * Told when the user drags a chat page opened from the discover feed away (the chat moves to the
 * chat list and the feed shows again).
 */
object ActionHandler {
    /** How often a chat page was dragged away since the app started. */
    var closedLandings = 0
        private set

    @JvmStatic
    fun onLandingClosed(context: Context) {
        closedLandings++
    }
}
