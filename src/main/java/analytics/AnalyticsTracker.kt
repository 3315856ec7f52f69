/*
 * Sends one discover-page dislike event whose value is the card's type and whose ext holds the
 * card's id, an empty string when the id is null.
 */
package analytics

import org.json.JSONObject
import stats.StatsReporter

/**
 * Records that the user marked a discovery card as not interesting once its dislike overlay has
 * played: the card's id and what it is ("group_chat", "character").
 */
object AnalyticsTracker {
    fun track(id: String?, type: String) {
        StatsReporter.report(page = "discover", type = "dislike", value = type, ext = JSONObject().put("id", id ?: ""))
    }
}
