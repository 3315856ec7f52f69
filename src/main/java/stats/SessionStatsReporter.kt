/*
 * Sends a "session" event for each cold or hot start and for each login, through the shared stats
 * reporter.
 */
package stats

/**
 * Reports what happens in a session of use.
 */
object SessionStatsReporter {
    /** The app came to the front: the run's first time ([again] false) or a return. */
    @JvmStatic
    fun onForeground(again: Boolean) {
        // A first arrival gives "cold_start" and any later one gives "hot_start"; the caller
        // decides which through [again].
        StatsReporter.report(type = "session", value = if (again) "hot_start" else "cold_start")
    }

    @JvmStatic
    fun onLoginSuccess() {
        StatsReporter.report(type = "session", value = "login")
    }
}
