/*
 * Wraps one cover image URL read from and written to the "url" key. fromJson builds a new instance
 * and leaves the receiver unchanged, and an empty URL makes the cover invalid.
 */
package app.character.data

import model.ConfigModel as JsonModel
import model.JsonConvertible
import org.json.JSONObject

/** 单人设图片卡片封面 */
data class DiscoveryCharacterImgCover(
    val imageUrl: String = ""
) : JsonModel, JsonConvertible {

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        return DiscoveryCharacterImgCover(
            jsonObject.optString("url", "") ?: ""
        )
    }

    override fun isValid(): Boolean {
        return imageUrl.isNotEmpty()
    }

    override fun toJson(): JSONObject {
        val cardCover = JSONObject()
        cardCover.put("url", imageUrl)
        return cardCover
    }
}
