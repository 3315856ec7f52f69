/*
 * Holds one chat page's statistics. All its reports share the "voice_chat" page, and their value
 * names a group chat or is left empty.
 */
package stats

import org.json.JSONObject

/**
 * The chat page's own statistics for one page: the members' speech turns ([talking]) and the page's
 * stability records, reported as "voice_chat" events (value "groupchat" on a group chat's page).
 */
class StatsHolder(private val isGroupLanding: Boolean) {
    /**
     * Inner class, so its reports read this page's chatValue.
     */
    val talking = Talking()

    /**
     * Empty on a one-to-one page, so the reporter leaves "value" out of the event.
     */
    private val chatValue: String get() = if (isGroupLanding) "groupchat" else ""

    fun recordStability(data: JSONObject?) {
        StatsReporter.report(page = "voice_chat", type = "stability", value = chatValue, ext = data)
    }

    inner class Talking {
        /** How many speech turns the page has reported so far. */
        var turns = 0
            private set

        /**
         * Only sends the record; it does not change [turns], which only handle counts.
         */
        fun record(data: JSONObject?) {
            StatsReporter.report(page = "voice_chat", type = "talking", value = chatValue, ext = data)
        }

        /** Counts the page's "talking" actions. */
        fun handle(json: JSONObject) {
            // Only an "action" of exactly "talking" adds a turn. A missing action reads as "" and
            // is ignored.
            if (json.optString("action") == "talking") turns++
        }
    }
}
