/*
 * Parses the panel's section array into typed widgets and serializes them back. parse reads each
 * element's type and hands it to parseSection, which builds the matching widget class. Elements
 * with an unknown type, or that are not objects, are dropped. toMap turns the remaining widgets
 * back into maps in list order.
 */
package app.panel

import json.BaseItem
import json.JsonNode
import json.JsonObject
import json.JsonUtils

/**
 * 面板页签内容布局
 */
class SectionList : BaseItem() {
    val sectionListKey: String = "section_list"

    var sections: MutableList<BaseWidget>? = null

    override fun parse(json: JsonNode) {
        val jsonObject = json as? JsonObject ?: return
        // Reset on every object parse, so sections is non-null afterwards even when the array key
        // is missing.
        sections = mutableListOf()
        JsonUtils.getArray(jsonObject, sectionListKey)?.forEach { sectionJson ->
            val sectionType = JsonUtils.getString(sectionJson, BaseWidget.CONSTANTS.typeKey)
            parseSection(sectionType, sectionJson)?.let { section ->
                sections?.add(section)
            }
        }
    }

    override fun toMap(): Map<String, Any> {
        return JsonUtils.buildJsonObject {
            // Writes an empty array when sections is null.
            put(sectionListKey, ArrayList<Map<String, Any>>().apply {
                sections?.forEach { add(it.toMap()) }
            })
        }
    }

    fun parseSection(type: String, json: JsonNode): BaseWidget? {
        return when (type) {
            BaseWidget.CONSTANTS.guideSetTextType, BaseWidget.CONSTANTS.guideSetImageType -> {
                val jsonObject = json as? JsonObject ?: return null
                GuideSetField().also { it.parse(jsonObject) }
            }
            BaseWidget.CONSTANTS.pickerType -> {
                val jsonObject = json as? JsonObject ?: return null
                PickerConfig().also { it.parse(jsonObject) }
            }
            BaseWidget.CONSTANTS.buttonType -> {
                val jsonObject = json as? JsonObject ?: return null
                ButtonSection().also { it.parse(jsonObject) }
            }
            else -> null
        }
    }
}
