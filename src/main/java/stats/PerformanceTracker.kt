/*
 * Reports the chat page's performance records, but only while a flag set from outside is on.
 */
package stats

import org.json.JSONObject

/** The chat page's load-performance records, reported as "voice_chat" events while it is enabled. */
object PerformanceTracker {
    /**
     * Volatile, so a change made on one thread is seen by record on another. The flag starts off,
     * so nothing is reported until setEnabled(true).
     */
    @Volatile
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun record(data: JSONObject?) {
        // Records that arrive while the flag is off are dropped, not kept for later.
        if (enabled) StatsReporter.report(page = "voice_chat", type = "performance", ext = data)
    }
}
