/*
 * Holds a section header's title and bottom margin, and converts it to and from JSON under the
 * keys title and margin_bottom.
 */
package chat.section

import xi.JsonModel

import org.json.JSONObject

data class ChatItemSection(
    val title: String = "",
    val marginBottom: Int = 0
) : JsonModel {
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("title", title)
            put("margin_bottom", marginBottom)
        }
    }

    override fun hasTitle(): Boolean {
        return title.isNotEmpty()
    }

    /**
     * Missing keys give an empty title and a zero margin through optString and optInt.
     */
    override fun fromJson(jsonObject: JSONObject): JsonModel {
        val mTitle = jsonObject.optString("title")
        return ChatItemSection(mTitle, jsonObject.optInt("margin_bottom"))
    }
}
