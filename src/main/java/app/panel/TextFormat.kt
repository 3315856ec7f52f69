/*
 * Holds a format string and a suffix read from a JSON object and written back under the same two
 * keys.
 */
package app.panel

import json.BaseItem
import json.JsonNode
import json.JsonObject
import json.JsonUtils

/**
 * 输入框格式化配置
 */
class TextFormat : BaseItem() {
    val formatKey: String = "format"
    val suffixKey: String = "suffix"

    var format: String = ""
    var suffix: String = ""
    override fun parse(json: JsonNode) {
        // A non-object node keeps both strings as they were, which is empty by default.
        val jsonObject = json as? JsonObject ?: return

        format = JsonUtils.getString(jsonObject, formatKey)
        suffix = JsonUtils.getString(jsonObject, suffixKey)
    }

    override fun toMap(): Map<String, Any> {
        return JsonUtils.buildJsonObject {
            put(formatKey, format)
            put(suffixKey, suffix)
        }
    }
}
