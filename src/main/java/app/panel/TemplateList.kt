/*
 * Reads and writes a list of PanelItem templates under one key. parse takes each new element from
 * ItemFactory, and toMap serializes each template through its own toMap.
 */
package app.panel

import json.BaseItem
import json.JsonNode
import json.JsonObject
import json.JsonUtils

/**
 * 模板列表配置
 */
class TemplateList : BaseItem() {
    var templates: List<PanelItem>? = null

    companion object {
        const val listKey = "template_list"
        val keys = TemplateListKeys()
    }

    override fun parse(json: JsonNode) {
        val jsonObject = json as? JsonObject ?: return
        templates = JsonUtils.parseList(jsonObject, listKey, ItemFactory)
    }

    override fun toMap(): Map<String, Any> {
        return JsonUtils.buildJsonObject {
            // keys.listKey resolves to the same listKey used in parse; a null list writes an empty
            // array.
            put(keys.listKey, ArrayList<Map<String, Any>>().apply {
                templates?.forEach { add(it.toMap()) }
            })
        }
    }
}
