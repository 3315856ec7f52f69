/*
 * Reports clicks on my_page items as a JSON value holding the current session id and the clicked
 * item's name.
 */
package app.bus

import stats.StatsReporter
import org.json.JSONObject

/**
 * 上报“我的”页面的条目点击
 */
class ItemClickLogger {

    fun logItemClick(itemName: String) {
        val value = JSONObject().apply {
            put("session_id", StatsReporter.getSessionId())
            put("item_name", itemName)
        }
        StatsReporter.report(
            page = "my_page",
            tab = "item",
            value = value.toString()
        )
    }
}
