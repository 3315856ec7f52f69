/*
 * Holds input box settings read from and written to JSON. parse fills the prefix, suffix, compose
 * list and a nested TextFormat, and toMap writes them back under the same keys.
 */
package app.panel

import json.BaseItem
import json.JsonNode
import json.JsonObject
import json.JsonUtils

/**
 * 输入框配置
 */
class InputTextConfig : BaseItem() {
    val textFormatKey: String = "input_text_format"
    val suffixKey: String = "suffix"
    val prefixKey: String = "prefix"
    val composeListKey: String = "compose_list"

    var textFormat: TextFormat? = null
    var suffix: String = ""
    var prefix: String = ""
    var composeList: List<String>? = null

    override fun parse(json: JsonNode) {
        // A non-object node leaves every field unchanged.
        val jsonObject = json as? JsonObject ?: return

        // textFormat is replaced only when the key holds a JSON object; otherwise any earlier
        // value is kept.
        JsonUtils.getJsonObject(jsonObject, textFormatKey)?.let { json ->
            textFormat = TextFormat().also { it.parse(json) }
        }
        suffix = JsonUtils.getString(jsonObject, suffixKey)
        prefix = JsonUtils.getString(jsonObject, prefixKey)
        composeList = JsonUtils.getStringList(jsonObject, composeListKey)
    }

    override fun toMap(): Map<String, Any> {
        return JsonUtils.buildJsonObject {
            put(textFormatKey, textFormat)
            put(suffixKey, suffix)
            put(prefixKey, prefix)
            put(composeListKey, composeList)
        }
    }
}
