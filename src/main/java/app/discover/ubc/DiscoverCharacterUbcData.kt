package app.discover.ubc

import org.json.JSONObject
import util.withTry

/**
 * Discover 纯角色（solo）flow 的 UBC 数据
 *
 * ext 字段（在公共字段之外）:
 * - chat_type: "solo"
 * - character_id: 角色id
 * - character_name: 角色名称
 * - is_unlocked: "1"/"0"
 *
 */
data class DiscoverCharacterUbcData(
    override val pos: Int,
    override val source: Int,
    override val tplLayout: String,
    val characterId: String,          // 角色id
    val characterName: String,        // 角色名称
    val isUnlocked: Boolean           // 是否已解锁
) : DiscoverUbcData(pos, source, tplLayout) {

    override fun toJson(): JSONObject = JSONObject().withTry {
        // Common fields go in first; a later put with the same key replaces them.
        fillCommon(this)
        put("chat_type", "solo")
        put("character_id", characterId)
        put("character_name", characterName)
        // Sent as the string "1" or "0", not a JSON boolean.
        put("is_unlocked", if (isUnlocked) "1" else "0")
    }
}
