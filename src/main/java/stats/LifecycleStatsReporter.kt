/*
 * Sends the app's foreground events and, once a stay in front ends, its length as a "background"
 * event through the shared stats reporter.
 */
package stats

import org.json.JSONObject

/** Reports the app's moves to the front and how long each stay in front lasted. */
object LifecycleStatsReporter {
    @JvmStatic
    fun onForeground() {
        StatsReporter.report(type = "foreground")
    }

    /** A stay in front from [start] to [end] (ms since the epoch) ended. */
    @JvmStatic
    fun reportDuration(start: Long, end: Long) {
        // The duration is end minus start and is sent unchecked: start 1000 and end 4500 give
        // 3500, and an end before the start gives a negative value.
        StatsReporter.report(type = "background", ext = JSONObject().put("duration", end - start))
    }
}
