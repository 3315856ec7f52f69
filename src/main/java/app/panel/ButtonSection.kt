/*
 * Widget that keeps a button section's title, subtitle and hint, reading and writing them under
 * the same CONSTANTS keys.
 */
package app.panel

import json.JsonNode
import json.JsonUtils

/**
 * A button section of the template panel.
 */
class ButtonSection : BaseWidget() {
    private var title: String = ""
    private var subtitle: String = ""
    private var hint: String = ""

    override fun parse(json: JsonNode) {
        title = JsonUtils.getString(json, CONSTANTS.titleKey())
        subtitle = JsonUtils.getString(json, CONSTANTS.subtitleKey())
        hint = JsonUtils.getString(json, CONSTANTS.hintKey())
    }

    override fun toMap(): Map<String, Any> = JsonUtils.buildJsonObject {
        put(CONSTANTS.titleKey(), title)
        put(CONSTANTS.subtitleKey(), subtitle)
        put(CONSTANTS.hintKey(), hint)
    }

    /**
     * The subtitle serves as the tag, and the hint as the summary.
     */
    override fun getTag(): String = subtitle

    override fun getSummary(): String = hint
}
