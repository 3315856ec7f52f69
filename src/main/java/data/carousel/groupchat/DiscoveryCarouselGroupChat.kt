/*
 * Holds a group chat carousel card (profile, background url, character list and prefetch list)
 * read from and written to one flat JSONObject; isValid checks only the profile and the character
 * list.
 */
package data.carousel.groupchat

import app.groupchat.GroupChatProfile
import util.withTry
import model.ChatCardSource
import model.ConfigModel as JsonModel
import model.PrefetchList
import org.json.JSONObject

data class DiscoveryCarouselGroupChat(var profile: GroupChatProfile = GroupChatProfile(),
                                      var backgroundUrl: String = "",
                                      var characterList: GroupChatCarouselCharacterList = GroupChatCarouselCharacterList(),
                                      val prefetchList: PrefetchList = PrefetchList()
): JsonModel, ChatCardSource {

    override fun getPrefetchList(): List<String> = prefetchList.getPrefetchList()

    /**
     * Starts from the prefetch list's own JSON object and writes the other fields into that same
     * object inside withTry.
     */
    override fun toJson(): JSONObject = prefetchList.toJson().withTry {
        profile.writeFields(this)
        put("backgroundUrl", backgroundUrl)
        characterList.writeCharacterInfos(this)
    }

    override fun isValid(): Boolean {
        return profile.isValid() && characterList.isValid()
    }

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        // A failed cast falls back to a fresh default, while the prefetch list is filled in place
        // rather than replaced.
        profile = (GroupChatProfile().fromJson(jsonObject) as? GroupChatProfile) ?: GroupChatProfile()
        backgroundUrl = jsonObject.optString("backgroundUrl")
        characterList = (GroupChatCarouselCharacterList().fromJson(jsonObject) as? GroupChatCarouselCharacterList) ?: GroupChatCarouselCharacterList()
        prefetchList.fromJson(jsonObject)
        return this
    }
}
