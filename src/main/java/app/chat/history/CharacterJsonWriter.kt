/*
 * Writes one ChatListItem's fields into a given JSONObject under fixed keys. The four Boolean
 * flags are stored as 1 or 0 instead of true or false.
 */
package app.chat.history

import org.json.JSONObject

/**
 * Used as a function: calling it fills the passed object in place and returns nothing, so one
 * writer can fill several objects.
 */
class CharacterJsonWriter(private val character: ChatListItem) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        json.put("botId", character.botId)
        json.put("characterId", character.characterId)
        json.put("characterName", character.characterName)
        json.put("scheme", character.scheme)
        // A pinned item writes top = 1 and an unpinned one top = 0, so readers must compare
        // against numbers.
        json.put("top", if (character.isTop) 1 else 0)
        json.put("isOffice", if (character.isOffice) 1 else 0)
        json.put("avatarUrl", character.avatarUrl)
        json.put("lastMessage", character.lastMessage)
        json.put("isCollected", if (character.isCollected) 1 else 0)
        json.put("createTime", character.createTime)
        json.put("updateTime", character.updateTime)
        json.put("modifyTime", character.modifyTime)
        json.put("unreadMsgNum", character.unreadMsgNum)
        json.put("isTalked", if (character.isTalked) 1 else 0)
    }
}
