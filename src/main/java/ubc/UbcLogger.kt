/*
 * Sends page events to StatsReporter; both calls pass page, type and ext through unchanged and
 * differ only in the value, "show" or "display".
 */
package ubc

import org.json.JSONObject
import stats.StatsReporter

/** Page and display events of the chat page. */
object UbcLogger {
    @JvmStatic
    fun reportPageShow(page: String, type: String, ext: JSONObject?) =
        StatsReporter.report(page = page, type = type, value = "show", ext = ext)

    @JvmStatic
    fun reportDisplay(page: String, type: String, ext: JSONObject?) =
        StatsReporter.report(page = page, type = type, value = "display", ext = ext)
}
