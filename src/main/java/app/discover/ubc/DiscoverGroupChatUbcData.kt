package app.discover.ubc

import org.json.JSONObject
import util.withTry

/**
 * Discover 群聊（groupchat）flow 的 UBC 数据
 *
 * ext 字段（在公共字段之外）:
 * - chat_type: "groupchat"
 * - groupchat_id: 群聊id
 * - groupchat_name: 群聊名称
 * - character_id: 角色id，多个以"_"拼接
 * - character_num: 角色数量
 *
 */
data class DiscoverGroupChatUbcData(
    override val pos: Int,
    override val source: Int,
    override val tplLayout: String,
    val groupChatId: String,                   // 群聊id
    val groupChatName: String,                 // 群聊名称
    val characterIdList: List<String>          // 成员角色id列表
) : DiscoverUbcData(pos, source, tplLayout) {

    override fun toJson(): JSONObject = JSONObject().withTry {
        fillCommon(this)
        put("chat_type", "groupchat")
        put("groupchat_id", groupChatId)
        put("groupchat_name", groupChatName)
        // Ids are joined with "_", e.g. ["a","b"] gives "a_b"; an empty list gives an empty
        // string.
        put("character_id", characterIdList.joinToString("_"))
        // Counts list entries, duplicates included, so an empty list gives 0.
        put("character_num", characterIdList.size)
    }
}
