/*
 * Describes a chat-room card made of a profile, a cover image and a prefetch list, all kept side
 * by side in one flat JSON object. fromJson fills this instance in place and returns it, and
 * validity checks only profile and cover.
 */
package app.obtevex

import app.groupchat.GroupChatProfile
import util.withTry
import model.ChatCardSource
import model.ConfigModel as JsonModel
import model.PrefetchList
import org.json.JSONObject

/**
 * 聊天室子底信息数据
 * @param profile           聊天室信息
 * @param cover             聊天室封面图
 * @param prefetchList      预取列表
 */
data class ObteVexGroupChat(
    var profile: GroupChatProfile = GroupChatProfile(),
    var cover: DiscoveryGroupChatImgCover = DiscoveryGroupChatImgCover(),
    var prefetchList: PrefetchList = PrefetchList()
) : JsonModel, ChatCardSource {

    override fun getPrefetchList(): List<String>{
        return prefetchList.getPrefetchList()
    }

    override fun toJson(): JSONObject {
        // The prefetch list's JSON is the base object, and the profile fields and imageUrl are
        // added into it.
        return prefetchList.toJson().withTry {
            profile.writeFields(this)
            put("imageUrl", cover.imageUrl)
        }
    }

    override fun isValid(): Boolean {
        return profile.isValid() && cover.isValid()
    }

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        // If the parsed result is the wrong type, a fresh default is used instead of failing.
        profile = (GroupChatProfile().fromJson(jsonObject) as? GroupChatProfile)
            ?: GroupChatProfile()
        cover = (DiscoveryGroupChatImgCover().fromJson(jsonObject) as? DiscoveryGroupChatImgCover)
            ?: DiscoveryGroupChatImgCover()
        prefetchList.fromJson(jsonObject)
        return this
    }
}
