/*
 * Holds one picker entry read from JSON: its name, type, option lists, default value and an
 * optional nested query format and icon. parse fills these fields from fixed keys, and toMap
 * writes the same keys back. label, value and selectable are never read or written by either
 * method, so they hold runtime state only. PickerConfig.reset clears label and value. Text options
 * are built through the nested ItemFactory.
 */
package app.panel

import json.BaseItem
import json.JsonNode
import json.JsonObject
import json.JsonUtils

class PickerItem : BaseItem() {
    private val nameKey: String = "name"
    private val textOptionsKey: String = "text_options"
    private val queryFormatKey: String = "query_format"
    private val typeKey: String = "type"
    private val slidOptionsKey: String = "slid_options"
    private val replaceNameKey: String = "replace_name"
    private val defaultValueKey: String = "default_value"
    private val iconKey: String = "icon"

    var name: String = ""
    var queryFormat: TextFormat? = null
    var label: String? = null
    var value: Any? = null
    var slidOptions: List<String>? = null
    var selectable: Boolean = false
    var textOptions: List<EmptyItem>? = null
    var replaceName: Boolean = false
    var defaultValue: String? = null
    var icon: IconSpec? = null
    var type: String = ""

    override fun parse(jsonObject: JsonNode) {
        val json = jsonObject as? JsonObject ?: return
        name = JsonUtils.getString(json, nameKey)
        // The nested query format is parsed only when its object is present; otherwise queryFormat
        // keeps its previous value, and the icon below follows the same rule.
        val queryFormatJson = JsonUtils.getJsonObject(json, queryFormatKey)
        if (queryFormatJson != null) {
            val item = TextFormat()
            item.parse(queryFormatJson)
            queryFormat = item
        }
        type = JsonUtils.getString(json, typeKey)
        slidOptions = JsonUtils.getStringList(json, slidOptionsKey)
        textOptions = JsonUtils.parseList(json, textOptionsKey, ItemFactory)
        // Only the string "1" sets replaceName to true; any other string gives false.
        replaceName = "1" == JsonUtils.getString(json, replaceNameKey)
        defaultValue = JsonUtils.getString(json, defaultValueKey)
        val icon = JsonUtils.getJsonObject(json, iconKey)
        if (icon != null) {
            val item = IconSpec()
            item.parse(icon)
            this.icon = item
        }
    }

    override fun toMap(): Map<String, Any> {
        return JsonUtils.buildJsonObject {
            put(nameKey, name)
            // Lists and nested objects are passed to put as they are, without calling their own
            // toMap.
            put(textOptionsKey, textOptions)
            put(queryFormatKey, queryFormat)
            put(typeKey, type)
            put(slidOptionsKey, slidOptions)
            put(replaceNameKey, replaceName)
            put(defaultValueKey, defaultValue)
            put(iconKey, icon)
        }
    }

    companion object

    /**
     * Creates a new EmptyItem for each element of the text_options list.
     */
    object ItemFactory : () -> EmptyItem {
        override fun invoke(): EmptyItem {
            return EmptyItem()
        }
    }
}
