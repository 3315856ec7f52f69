/*
 * A choice option that parses its text and two nested IconSpec objects, and writes them back under
 * the same keys.
 */
package app.panel

import json.BaseItem
import json.JsonNode
import json.JsonUtils

/**
 * One option of a choice list: its text and, optionally, an icon and the icon shown when selected.
 */
class EmptyItem : BaseItem() {
    var text: String = ""
    var icon: IconSpec? = null
    var selectedIcon: IconSpec? = null

    override fun parse(json: JsonNode) {
        text = JsonUtils.getString(json, "text")
        // An IconSpec is built only when getJsonObject returns an object; otherwise the field
        // becomes null, replacing any earlier icon.
        icon = JsonUtils.getJsonObject(json, "icon")?.let { IconSpec().also { icon -> icon.parse(it) } }
        selectedIcon = JsonUtils.getJsonObject(json, "selected_icon")?.let { IconSpec().also { icon -> icon.parse(it) } }
    }

    override fun toMap(): Map<String, Any> = JsonUtils.buildJsonObject {
        put("text", text)
        put("icon", icon)
        put("selected_icon", selectedIcon)
    }
}
