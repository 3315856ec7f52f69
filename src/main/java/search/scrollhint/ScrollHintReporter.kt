/*
 * Each call reports one show statistic on the discover page with the value "slide".
 */
package search.scrollhint

import stats.StatsReporter

/**
 * Statistics of the bottom "swipe up" hint.
 */
object ScrollHintReporter {
    @JvmStatic
    fun reportShow() {
        StatsReporter.report(page = "discover", type = "show", value = "slide")
    }
}
