/*
 * Parses the guide's fields and its template list from one flat JSON object, and writes them back
 * flat. isValid needs both a version and at least one template, so version "3" with a null or
 * empty template list is invalid. refresh clears the choices from an earlier use.
 */
package app.panel

import json.BaseItem
import json.JsonNode
import json.JsonUtils

/**
 * The guide shown above the chat input: its id, name, icon, data version and the template list.
 */
class InputTopGuideConfig : BaseItem() {
    var id: String = ""
    var name: String = ""
    var icon: String = ""
    var version: String = ""
    var templateList: TemplateList? = null

    companion object {
        const val idKey = "id"
        const val nameKey = "name"
        const val iconKey = "icon"
        const val versionKey = "v"
        val itemKeys = ItemKeys()
    }

    override fun parse(json: JsonNode) {
        id = JsonUtils.getString(json, idKey)
        name = JsonUtils.getString(json, nameKey)
        icon = JsonUtils.getString(json, iconKey)
        version = JsonUtils.getString(json, versionKey)
        // The template list reads the same object, not a nested one, so its keys sit beside id and
        // v.
        templateList = TemplateList().also { it.parse(json) }
    }

    override fun toMap(): Map<String, Any> = JsonUtils.buildJsonObject {
        // ItemWriter writes first; v and the template list's entries then go in at the same level,
        // matching how parse reads them.
        ItemWriter(this@InputTopGuideConfig).writeJson(this)
        put(versionKey, version)
        templateList?.toMap()?.forEach { (key, value) -> put(key, value) }
    }

    /** Usable when it has a version and at least one template. */
    fun isValid(): Boolean = version.isNotEmpty() && !templateList?.templates.isNullOrEmpty()

    /** Drops what the user chose in the panels last time: selection and section values. */
    fun refresh() {
        // Only templates and sections that exist are touched; a null list is skipped.
        templateList?.templates?.forEach { item ->
            item.isSelected = false
            item.sectionList?.sections?.forEach { it.reset() }
        }
    }
}
