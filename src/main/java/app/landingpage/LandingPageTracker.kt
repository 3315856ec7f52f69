/*
 * Reports click and exposure stats for a landing page, naming the page by its type code. Exposure
 * events carry the shared common parameters, while click events carry a fixed id and position.
 */
package app.landingpage

import app.duplex.log.StatsDefaults
import app.duplex.log.StatsFacade
import json.JsonBuilder
import org.json.JSONObject

private val pageNames = mapOf(
    "1" to "landingpage",
    "2" to "landingpage_text",
    "3" to "landingpage_pic"
)

/**
 * Unknown codes fall back to "landingpage": for example, "2" gives "landingpage_text" and "7"
 * gives "landingpage".
 */
fun getPageName(pageType: String): String = pageNames[pageType] ?: "landingpage"

fun buildCommonParams(): JSONObject =
    JsonBuilder.fill(JSONObject(), CommonParams.getParams()) as JSONObject

fun reportClick(pageType: String) {
    val pageName = pageNames[pageType] ?: "landingpage"
    StatsDefaults.onClickOptEmpty(
        StatsFacade.getStats(),
        "6414", null, pageName, "share", "bub",
        JSONObject().apply {
            put("id", "fake_1234")
            put("pos", 0)
        }
    )
}

fun reportExposure(pageType: String) {
    val pageName = pageNames[pageType] ?: "landingpage"
    StatsDefaults.onShowOptEmpty(
        StatsFacade.getStats(),
        "6412", null, pageName, "share", "bub",
        buildCommonParams()
    )
}
