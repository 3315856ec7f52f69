/*
 * Turns the detail link's top-bar fields into the page's own config keys and fills in defaults.
 */
package tc

import org.json.JSONObject

/**
 * The detail link's top bar config ("newbrowse/detail", read by the page's DetailPageState): its
 * layout ("navBarLayoutStyle": "flow" puts the page under the bar, "float" lets it run beneath), whether
 * the bar shows ("topbar" "0" hides it), its title and its left button ("topLeftBtnType": "back" or
 * "close").
 */
object TtsPlayer {
    /**
     * A missing style gives "float", but a style present as "" stays "". The bar shows unless
     * "topbar" is exactly "0". A missing or empty button becomes "back". For example,
     * {"topbar":"0","title":"A"} gives float, hidden, title "A", back.
     */
    @JvmStatic
    fun buildTopBarConfig(json: JSONObject): JSONObject = JSONObject()
        .put("layoutMode", json.optString("navBarLayoutStyle", "float"))
        .put("show", json.optString("topbar", "1") != "0")
        .put("title", json.optString("title"))
        .put("navIcon", json.optString("topLeftBtnType", "back").ifEmpty { "back" })
}
