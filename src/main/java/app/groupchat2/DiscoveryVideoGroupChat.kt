/*
 * Combines a group-chat profile, video player data and a prefetch list into one card model that
 * lives in a single flat JSON object. toJson writes the profile and video keys into the prefetch
 * list's JSON, and fromJson reads all three from that same object.
 */
package app.groupchat2

import app.groupchat.GroupChatProfile
import model.ChatCardSource
import model.ConfigModel as JsonModel
import model.PrefetchList
import util.withTry
import org.json.JSONObject

data class DiscoveryVideoGroupChat(
    var profile: GroupChatProfile = GroupChatProfile(),
    var video: GroupChatVideoPlayerData = GroupChatVideoPlayerData(),
    var prefetchList: PrefetchList = PrefetchList(),
) : JsonModel, ChatCardSource {

    override fun getPrefetchList(): List<String> = prefetchList.getPrefetchList()

    // Adds the profile and video fields to the prefetch list's JSON.
    override fun toJson(): JSONObject = prefetchList.toJson().withTry {
        profile.writeFields(this)
        video.writeJson(this)
    }

    /**
     * The prefetch list is not checked, so an empty list still gives a valid card.
     */
    override fun isValid(): Boolean = profile.isValid() && video.isValid()

    override fun fromJson(jsonObject: JSONObject): JsonModel = this.apply {
        // If the parsed result is not a GroupChatProfile, a default profile is used instead of
        // null.
        profile = GroupChatProfile().fromJson(jsonObject) as? GroupChatProfile ?: GroupChatProfile()
        video = GroupChatVideoPlayerData().fromJson(jsonObject) as? GroupChatVideoPlayerData
            ?: GroupChatVideoPlayerData()
        prefetchList.fromJson(jsonObject)
    }
}
