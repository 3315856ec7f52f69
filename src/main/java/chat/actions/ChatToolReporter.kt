/*
 * Logs chat-tool usage events through StatsReporter, always under page "history_list" and type
 * "chat_tool". Each public method picks one of two JSON builders, for a chat item or for an
 * AdoreCharacter. It adds "chat_tool" and "is_adorelist" as extras, and only reportCancelAdore
 * sets "is_adorelist" to "1".
 */
package chat.actions

import app.chat.character.AdoreCharacter
import app.chat.home.ChatItemData
import app.chat.home.GroupChatItem
import app.stats.StatsReporter
import app.util.withTry
import org.json.JSONObject

/**
 * 会话列表工具菜单的统计上报。
 */
object ChatToolReporter {

    /** 构建会话项的上报参数（群聊与单聊字段不同） */
    private fun buildGroupJson(item: ChatItemData, extras: Map<String, String>?): JSONObject {
        return JSONObject().withTry {
            // Group items carry groupchat fields instead of character_id and character_name, so
            // their events have no character fields.
            if (item is GroupChatItem) {
                put("groupchat_id", item.groupchatId)
                put("groupchat_type", item.groupchatType)
            } else {
                put("character_id", item.id)
                put("character_name", item.name)
            }
            // Any positive count gives "1", and zero or a negative count gives "0"; for example, 3
            // unread gives "1".
            put("is_reddot", if (item.redDotCount > 0) "1" else "0")
            // Extras are put after the base fields, and JSONObject.put replaces an existing key,
            // so an extra named "is_reddot" would override the computed flag; null or empty maps
            // add nothing.
            extras?.takeIf { it.isNotEmpty() }?.forEach { (k, v) -> put(k, v) }
        }
    }

    /** 构建角色的上报参数 */
    private fun buildCharacterJson(character: AdoreCharacter, extras: Map<String, String>?): JSONObject {
        // Same fields as the non-group branch above, read from the character instead.
        return JSONObject().withTry {
            put("character_id", character.id)
            put("character_name", character.name)
            put("is_reddot", if (character.redDotCount > 0) "1" else "0")
            extras?.takeIf { it.isNotEmpty() }?.forEach { (k, v) -> put(k, v) }
        }
    }

    /** 收藏 */
    fun reportAdore(chatItemData: ChatItemData) {
        StatsReporter.logEvent(
            page = "history_list", type = "chat_tool", ext = buildGroupJson(
                chatItemData, mapOf(
                    "chat_tool" to "adore",
                    "is_adorelist" to "0",
                )
            )
        )
    }

    /** 取消收藏（收藏列表中的角色） */
    fun reportCancelAdore(character: AdoreCharacter) {
        // This is the only report built from AdoreCharacter, and it marks the event as coming from
        // the adore list.
        StatsReporter.logEvent(
            page = "history_list", type = "chat_tool", ext = buildCharacterJson(
                character, mapOf(
                    "chat_tool" to "cancel_adore",
                    "is_adorelist" to "1",
                )
            )
        )
    }

    /** 取消收藏（会话列表） */
    fun reportCancelAdoreItem(chatItemData: ChatItemData) {
        StatsReporter.logEvent(
            page = "history_list", type = "chat_tool", ext = buildGroupJson(
                chatItemData, mapOf(
                    "chat_tool" to "cancel_adore",
                    "is_adorelist" to "0",
                )
            )
        )
    }

    /** 重新对话 */
    fun reportRestartConversation(chatItemData: ChatItemData) {
        StatsReporter.logEvent(
            page = "history_list", type = "chat_tool", ext = buildGroupJson(
                chatItemData, mapOf(
                    "chat_tool" to "restart_conversation",
                    "is_adorelist" to "0",
                )
            )
        )
    }

    /** 删除聊天 */
    fun reportDeleteChat(chatItemData: ChatItemData) {
        // Uses the same builder as the other chat-item reports and differs only in the chat_tool
        // value.
        StatsReporter.logEvent(
            page = "history_list", type = "chat_tool", ext = buildGroupJson(
                chatItemData, mapOf(
                    "chat_tool" to "delete_chat",
                    "is_adorelist" to "0",
                )
            )
        )
    }
}
