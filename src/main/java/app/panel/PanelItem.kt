/*
 * Models one panel entry and maps it to and from JSON. parse reads flat string fields, an int
 * display time and two optional nested configs, InputTextConfig and SectionList, each built fresh
 * and parsed from its own object. toMap writes the same keys back and leaves the nested output to
 * the child objects. The companion holds the action-type strings that ActionKeys re-exposes.
 */
package app.panel

import json.BaseItem
import json.JsonNode
import json.JsonObject
import json.JsonUtils

/**
 * 单个面板项配置
 */
class PanelItem : BaseItem() {
    var id: String = ""
    var name: String = ""
    var iconLight: String = ""
    var iconDark: String = ""
    var type: String = ""
    var placeholder: String = ""
    var scheme: String = ""
    var displaySeconds: Int = 0
    var inputTextConfig: InputTextConfig? = null
    var sectionList: SectionList? = null
    /**
     * Neither parse nor toMap touches this flag, so it exists only in memory.
     */
    var isSelected: Boolean = false
    var keepPanelShow: Boolean = false
    var ext: String = ""

    val idKey: String = "id"
    val nameKey: String = "name"
    val iconLightKey: String = "icon_light"
    val iconDarkKey: String = "icon_dark"
    val typeKey: String = "type"
    val placeholderKey: String = "placeholder"
    val schemeKey: String = "scheme"
    /**
     * The JSON key is singular while the property is displaySeconds; both parse and toMap go
     * through this key.
     */
    val displaySecondKey: String = "displaySecond"
    val queryFormatConfigKey: String = "query_format_config"
    val panelConfigKey: String = "panel_config"
    val keepPanelShowKey: String = "keep_panel_show"
    val extKey: String = "ext"

    companion object {
        const val ACTION_PANEL = "panel"
        const val ACTION_SCHEME = "scheme"
        const val ACTION_TALK_ENCOURAGE = "talk_encourage"
        const val ACTION_OPEN_PHONE_CALL = "open_phone_call"
        const val ACTION_OPEN_CHOOSE_FILE = "open_choose_file"
        const val ACTION_QUERY = "query"
        const val ACTION_DATA_FORWARDING = "data_forwarding"
        /**
         * Invokes the ActionKeys constructor reference, giving one ActionKeys instance shared by
         * all callers.
         */
        val keys = (::ActionKeys)()
    }

    override fun parse(json: JsonNode) {
        // Returns before touching any field when the node is not a JSON object.
        val jsonObject = json as? JsonObject ?: return
        id = JsonUtils.getString(jsonObject, idKey)
        name = JsonUtils.getString(jsonObject, nameKey)
        iconLight = JsonUtils.getString(jsonObject, iconLightKey)
        iconDark = JsonUtils.getString(jsonObject, iconDarkKey)
        type = JsonUtils.getString(jsonObject, typeKey)
        placeholder = JsonUtils.getString(jsonObject, placeholderKey)
        scheme = JsonUtils.getString(jsonObject, schemeKey)
        displaySeconds = JsonUtils.getInt(jsonObject, displaySecondKey, 0)
        // Each nested config is replaced only when its key holds an object; otherwise a value from
        // an earlier parse survives.
        JsonUtils.getJsonObject(jsonObject, queryFormatConfigKey)?.let { json ->
            inputTextConfig = InputTextConfig().also { it.parse(json) }
        }
        JsonUtils.getJsonObject(jsonObject, panelConfigKey)?.let { json ->
            sectionList = SectionList().also { it.parse(json) }
        }
        // Only the exact string "1" sets true; for example, "true" or "0" gives false.
        keepPanelShow = JsonUtils.getString(jsonObject, keepPanelShowKey) == "1"
        ext = JsonUtils.getString(jsonObject, extKey)
    }

    override fun toMap(): Map<String, Any> {
        return JsonUtils.buildJsonObject {
            put(idKey, id)
            put(nameKey, name)
            put(iconLightKey, iconLight)
            put(iconDarkKey, iconDark)
            put(typeKey, type)
            put(placeholderKey, placeholder)
            put(schemeKey, scheme)
            put(displaySecondKey, displaySeconds)
            put(queryFormatConfigKey, inputTextConfig)
            put(panelConfigKey, sectionList)
            put(keepPanelShowKey, keepPanelShow)
            put(extKey, ext)
        }
    }
}
