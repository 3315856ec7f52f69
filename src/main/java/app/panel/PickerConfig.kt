/*
 * Reads a picker widget's title, subtitle, hint and item list from a JSON object and writes them
 * back out as a map. Subtitle and hint are stored privately and exposed only through getTag and
 * getSummary, which toMap reads, so the output keys match the ones parse reads. reset runs the
 * base reset and then clears each item's label and value.
 */
package app.panel

import json.JsonNode
import json.JsonObject
import json.JsonUtils

class PickerConfig : BaseWidget() {
    private val itemsKey: String = "picker_config_list"
    private var items: List<PickerItem>? = null
    private var title: String = ""
    private var subtitle: String = ""
    private var hint: String = ""

    override fun parse(jsonObject: JsonNode) {
        // Input that is not a JsonObject is ignored, leaving every field unchanged.
        val json = jsonObject as? JsonObject ?: return
        val constants = CONSTANTS
        setTitle(JsonUtils.getString(json, constants.titleKey()))
        setSubtitle(JsonUtils.getString(json, constants.subtitleKey()))
        setHint(JsonUtils.getString(json, constants.hintKey()))
        // PickerItemFactory supplies the PickerItem instances for the list under
        // picker_config_list.
        items = JsonUtils.parseList(json, itemsKey, PickerItemFactory)
    }

    override fun toMap(): Map<String, Any> {
        return JsonUtils.buildJsonObject {
            val constants = CONSTANTS
            put(constants.titleKey(), getTitle())
            put(constants.subtitleKey(), getTag())
            put(constants.hintKey(), getSummary())
            val jsonList = mutableListOf<Any?>()
            // A null items list is written out as an empty list.
            items?.forEach { jsonList.add(it.toMap()) }
            put(itemsKey, jsonList)
        }
    }

    override fun reset() {
        super.reset()
        items?.forEach {
            it.label = null
            it.value = null
        }
    }

    override fun getTag(): String {
        return subtitle
    }

    override fun getSummary(): String {
        return hint
    }

    fun getTitle(): String {
        return title
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setSubtitle(subtitle: String) {
        this.subtitle = subtitle
    }

    fun setHint(hint: String) {
        this.hint = hint
    }
}
