/*
 * Holds a chat card's preview image URL, written to and read from JSON under the imageUrl key, and
 * valid only when the URL is non-empty.
 */
package app.obtevex

import model.JsonConvertible
import model.ConfigModel as JsonModel
import org.json.JSONObject

/**
 * 聊天子底卡片的预览图
 * @param imageUrl 封面图
 */
data class DiscoveryGroupChatImgCover(
    val imageUrl: String = ""
) : JsonModel, JsonConvertible {

    override fun toJson(): JSONObject {
        return JSONObject().also {
            it.put("imageUrl", imageUrl)
        }
    }

    override fun isValid(): Boolean {
        return imageUrl.isNotEmpty()
    }

    /**
     * Returns a new instance rather than filling this one; org.json getString throws if imageUrl
     * is absent.
     */
    override fun fromJson(jsonObject: JSONObject): JsonModel {
        return DiscoveryGroupChatImgCover(
            imageUrl = jsonObject.getString("imageUrl") ?: ""
        )
    }
}
