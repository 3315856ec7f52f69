/*
 * Describes a character's carousel media as either an image or a video, and converts it to and
 * from flat JSON fields.
 */
package data.carousel.groupchat

import model.ConfigModel as JsonModel
import org.json.JSONObject
import util.withTry

data class GroupChatCarouselCharacterMedia(
    val type: Int = 2, // 1=image 2=video
    val videoUrl: String = "",
    val firstFrameUrl: String = "",
    val imageUrl: String = "",
) : JsonModel {

    override fun toJson(): JSONObject {
        return JSONObject().withTry {
            put("type", type)
            put("videoUrl", videoUrl)
            put("firstFrameUrl", firstFrameUrl)
            put("imageUrl", imageUrl)
        }
    }

    override fun isValid(): Boolean {
        // Type 1 needs imageUrl and type 2 needs videoUrl. firstFrameUrl is never checked, and any
        // other type is invalid.
        return when (type) {
            1 -> imageUrl.isNotEmpty()
            2 -> videoUrl.isNotEmpty() && type == 2
            else -> false
        }
    }

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        // optInt gives 0 when "type" is absent, so such media is invalid even though the
        // constructor default is 2.
        return GroupChatCarouselCharacterMedia(
            type = jsonObject.optInt("type"),
            videoUrl = jsonObject.optString("videoUrl"),
            firstFrameUrl = jsonObject.optString("firstFrameUrl"),
            imageUrl = jsonObject.optString("imageUrl")
        )
    }
}
