/*
 * Holds a discovered character's profile and maps it to and from flat JSON, renaming several
 * fields to wire keys and storing flags as 1 or 0. writeToJson fills an existing object so other
 * models can merge the profile into their own JSON, while toJson starts from a fresh one. fromJson
 * builds a new instance and leaves the receiver unchanged.
 */
package app.character.data

import app.character.Tts
import app.character.User
import org.json.JSONObject
import util.withTry
import model.ConfigModel as JsonModel

data class DiscoveryCharacterProfile(
    var characterName: String = "",
    var characterAvatar: String = "",
    var characterId: String = "",
    var intro: String = "",
    var welcomeMessage: String = "",
    var tts: Tts = Tts(),
    var lastMessage: String = "",
    var isCollection: Boolean = false,
    var score: String = "",
    var user: User? = null,
    var wordScheme: String? = null,
    var intimacyLevel: String? = null,
    var hasAlbum: Boolean = false,
    var chatBgm: String = "",
    var isAdore: Boolean = false,
    var isUnlocked: Boolean = false
) : JsonModel {
    override fun toJson(): JSONObject = JSONObject().withTry {
        writeToJson(this)
    }

    /**
     * isUnlocked is neither written here nor read in fromJson, so it does not survive a round
     * trip.
     */
    fun writeToJson(jsonObject: JSONObject) {
        jsonObject.put("characterName", characterName)
        jsonObject.put("avatarUrl", characterAvatar)
        jsonObject.put("characterId", characterId)
        jsonObject.put("useNum", score)
        jsonObject.put("intro", intro)
        jsonObject.put("lastMessage", lastMessage)
        jsonObject.put("addButtonStatus", if (isCollection) 1 else 0)
        jsonObject.put("prologue", welcomeMessage)
        // org.json removes a key put with null, so a null user, wordScheme or intimacyLevel leaves
        // its key absent rather than JSON null.
        jsonObject.put("user", user?.toJson())
        jsonObject.put("tts", tts.toJson())
        jsonObject.put("wordScheme", wordScheme)
        jsonObject.put("intimacyLevel", intimacyLevel)
        jsonObject.put("hasAlbum", if (hasAlbum) 1 else 0)
        jsonObject.put("chatBGM", chatBgm)
        jsonObject.put("adoreStatus", if (isAdore) 1 else 0)
    }

    /**
     * A profile parsed from JSON lacking characterId or prologue gets empty strings from optString
     * and so fails this check.
     */
    override fun isValid(): Boolean =
        characterId.isNotEmpty() && welcomeMessage.isNotEmpty()

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        // Missing string keys read as empty strings, so wordScheme and intimacyLevel come back as
        // "" rather than null; flags are true only for exactly 1, e.g. addButtonStatus 2 gives
        // false.
        return DiscoveryCharacterProfile(
                characterName = jsonObject.optString("characterName"),
                characterAvatar = jsonObject.optString("avatarUrl"),
                characterId = jsonObject.optString("characterId"),
                intro = jsonObject.optString("intro"),
                welcomeMessage = jsonObject.optString("prologue"),
                tts = jsonObject.optJSONObject("tts")?.let { Tts().fromJson(it) as? Tts } ?: Tts(),
                lastMessage = jsonObject.optString("lastMessage"),
                isCollection = jsonObject.optInt("addButtonStatus") == 1,
                score = jsonObject.optString("useNum"),
                user = jsonObject.optJSONObject("user")?.let { User().fromJson(it) as? User },
                wordScheme = jsonObject.optString("wordScheme"),
                intimacyLevel = jsonObject.optString("intimacyLevel"),
                hasAlbum = jsonObject.optInt("hasAlbum") == 1,
                chatBgm = jsonObject.optString("chatBGM"),
                isAdore = jsonObject.optInt("adoreStatus") == 1
        )
    }

    fun setAdoreStatus(key: String, isAdore: Boolean) {
        // A key that does not match this characterId leaves the flag unchanged.
        if(key == characterId) {
            this.isAdore = isAdore
        }
    }
}
