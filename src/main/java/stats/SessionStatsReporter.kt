package stats

/**
 * Reports what happens in a session of use.
 */
object SessionStatsReporter {
    @JvmStatic
    fun onLoginSuccess() {
        StatsReporter.report(type = "session", value = "login")
    }
}
