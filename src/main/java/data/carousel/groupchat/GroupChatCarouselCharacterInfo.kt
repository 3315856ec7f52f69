/*
 * Holds one carousel character and converts it to and from JSON, with its media nested under the
 * "feedMedia" key. It counts as valid only when its id is non-empty and its media passes its own
 * check.
 */
package data.carousel.groupchat

import model.ConfigModel as JsonModel
import org.json.JSONObject
import util.withTry

data class GroupChatCarouselCharacterInfo(
    val characterId: String = "",
    val characterName: String = "",
    val intro: String = "",
    val media: GroupChatCarouselCharacterMedia = GroupChatCarouselCharacterMedia(),
) : JsonModel {
    override fun toJson(): JSONObject {
        return JSONObject().withTry {
            put("characterId", characterId)
            put("characterName", characterName)
            put("intro", intro)
            put("feedMedia", media.toJson())
        }
    }

    override fun isValid(): Boolean {
        return characterId.isNotEmpty() && media.isValid()
    }

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        // Builds a new instance rather than filling the receiver, and any absent text field reads
        // as an empty string.
        return GroupChatCarouselCharacterInfo(
            characterId = jsonObject.optString("characterId"),
            characterName = jsonObject.optString("characterName"),
            intro = jsonObject.optString("intro"),
            media = jsonObject.optJSONObject("feedMedia")?.let {
                // A missing "feedMedia" object gives default media, whose empty videoUrl fails
                // isValid, so the character is rejected.
                GroupChatCarouselCharacterMedia().fromJson(it) as? GroupChatCarouselCharacterMedia
            } ?: GroupChatCarouselCharacterMedia()
        )
    }
}
