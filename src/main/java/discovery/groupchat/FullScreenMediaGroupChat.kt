/*
 * Holds a group chat profile, a full-screen media list and a prefetch list, and maps all three to
 * and from one flat JSON object. Serialising layers the profile fields and media array onto the
 * prefetch list's JSON, and parsing reads each part back from the same object. The model is valid
 * only when the profile is valid and media was kept.
 */
package discovery.groupchat

import app.groupchat.GroupChatProfile
import org.json.JSONObject
import util.withTry
import model.ChatCardSource
import model.ConfigModel as JsonModel
import model.PrefetchList

data class FullScreenMediaGroupChat(
    var profile: GroupChatProfile = GroupChatProfile(),
    var mediaList: FullScreenMediaList = FullScreenMediaList(),
    val prefetchList: PrefetchList = PrefetchList(),
): JsonModel, ChatCardSource {

    override fun isValid() = profile.isValid() && mediaList.isValid()

    // Starts from the prefetch list's JSON and adds the profile and media fields to it
    override fun toJson(): JSONObject = prefetchList.toJson().withTry {
        profile.writeFields(this)
        mediaList.writeItems(this)
    }

    /**
     * Profile and media list become freshly parsed instances, or empty defaults if parsing returns
     * another type; the prefetch list is a val, so it is refilled in place.
     */
    override fun fromJson(json: JSONObject): JsonModel {
        profile = (GroupChatProfile().fromJson(json) as? GroupChatProfile) ?: GroupChatProfile()
        mediaList = (FullScreenMediaList().fromJson(json) as? FullScreenMediaList) ?: FullScreenMediaList()
        prefetchList.fromJson(json)
        return this

    }

    override fun getPrefetchList(): List<String>{
        return prefetchList.getPrefetchList()
    }

    override fun toString() =
        "DiscoveryFullScreenMediaGroupChat(profile=$profile, mediaList=$mediaList, prefetchList=$prefetchList)"
}
