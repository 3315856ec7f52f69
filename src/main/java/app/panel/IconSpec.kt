/*
 * Holds a day icon URL and a night icon URL, read and written under the same keys day_url and
 * night_url, so parsing and then calling toMap keeps both.
 */
package app.panel

import json.BaseItem
import json.JsonNode
import json.JsonUtils

/**
 * An icon given for the day and the night theme.
 */
class IconSpec : BaseItem() {
    var dayUrl: String = ""
    var nightUrl: String = ""

    override fun parse(json: JsonNode) {
        dayUrl = JsonUtils.getString(json, "day_url")
        nightUrl = JsonUtils.getString(json, "night_url")
    }

    override fun toMap(): Map<String, Any> = JsonUtils.buildJsonObject {
        put("day_url", dayUrl)
        put("night_url", nightUrl)
    }
}
