/*
 * Models a group chat's profile and converts it to and from JSON. toJson hands its object to
 * writeFields, which uses JSON keys that differ from the property names (groupId, prologue,
 * chatBGM). fromJson reads those same keys into a new instance and gets the character list by
 * running parseCharacterIds on a throwaway profile. Equality and hashing cover all nine
 * properties.
 */
package app.groupchat

import app.character.Tts
import app.character.User
import org.json.JSONArray
import org.json.JSONObject
import util.withTry
import model.ConfigModel as JsonModel

class GroupChatProfile(val groupChatId: String = "",
                       val groupChatName: String = "",
                       val welcomeMessage: String = "",
                       val tts: Tts = Tts(),
                       val lastMessage: String = "",
                       val user: User? = null,
                       val wordScheme: String? = null,
                       val chatBgm: String = "",
                       val characterIdList: MutableList<String> = mutableListOf()) : JsonModel {
    // Refills this instance's list and returns that same list
    fun parseCharacterIds(json: JSONObject): MutableList<String> {
        // Clearing first means a repeat call replaces the ids instead of appending to them, and
        // callers already holding the returned list see it change.
        characterIdList.clear()
        // With no characterInfos array, the list is left empty.
        val characters = json.optJSONArray("characterInfos")
        characters?.let {
            for (i in 0 until it.length()) {
                // An element may be an object carrying characterId or a bare value. An object
                // without that key yields an empty string, and a bare element such as "c1" is
                // added as its string form, which is the form writeFields emits.
                val id = characters.optJSONObject(i)?.optString("characterId") ?: characters.optString(i)
                characterIdList.add(id)
            }
        }

        return characterIdList
    }

    /**
     * Fills the given object in place rather than building a new one, so keys already in it are
     * kept.
     */
    fun writeFields(jsonObject: JSONObject) {
        jsonObject.put("groupId", groupChatId)
        jsonObject.put("groupName", groupChatName)
        jsonObject.put("lastMessage", lastMessage)
        jsonObject.put("prologue", welcomeMessage)
        // A null user or wordScheme reaches put as null, which in org.json removes the key instead
        // of storing a JSON null.
        jsonObject.put("user", user?.toJson())
        jsonObject.put("tts", tts.toJson())
        jsonObject.put("wordScheme", wordScheme)
        jsonObject.put("chatBGM", chatBgm)

        // An empty list writes no characterInfos key at all, and parseCharacterIds reads that
        // absence back as an empty list.
        if (characterIdList.isNotEmpty()) {
            val array = JSONArray()
            characterIdList.forEach { array.put(it) }
            jsonObject.put("characterInfos", array)
        }
    }

    override fun toJson() = JSONObject().withTry {
        writeFields(this)
    }

    /**
     * Only the id is checked, so a profile with a name but an empty groupId counts as invalid.
     */
    override fun isValid() = groupChatId.isNotEmpty()

    /**
     * Nothing is read from or written to the receiver, so any instance, such as a default one, can
     * serve as the parser.
     */
    override fun fromJson(json: JSONObject): JsonModel {
        val groupChatId = json.optString("groupId")
        val groupChatName = json.optString("groupName")
        val welcomeMessage = json.optString("prologue")
        val ttsJson = json.optJSONObject("tts")
        // A missing tts object, or one whose parse does not yield a Tts, falls back to a default
        // Tts.
        val tts = if (ttsJson != null) Tts().fromJson(ttsJson) as? Tts ?: Tts() else Tts()
        val lastMessage = json.optString("lastMessage")
        val userJson = json.optJSONObject("user")
        val user = if (userJson != null) {
            User().fromJson(userJson) as? User
        } else {
            null
        }
        // optString returns an empty string for a missing key, so an absent wordScheme reads back
        // as empty, not null.
        val wordScheme = json.optString("wordScheme")
        val chatBgm = json.optString("chatBGM")
        // The ids are parsed into a fresh list, so the receiver's own list is left as it is.
        val characterIdList = GroupChatProfile().parseCharacterIds(json)
        return GroupChatProfile(
            groupChatId,
            groupChatName,
            welcomeMessage,
            tts,
            lastMessage,
            user,
            wordScheme,
            chatBgm,
            characterIdList
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is GroupChatProfile) return false

        // Lists compare by content, so two profiles with the same ids in the same order are equal.
        return groupChatId == other.groupChatId &&
                groupChatName == other.groupChatName &&
                welcomeMessage == other.welcomeMessage &&
                tts == other.tts &&
                lastMessage == other.lastMessage &&
                user == other.user &&
                wordScheme == other.wordScheme &&
                chatBgm == other.chatBgm &&
                characterIdList == other.characterIdList
    }

    override fun hashCode(): Int {
        var result = groupChatId.hashCode()
        result = 31 * result + groupChatName.hashCode()
        result = 31 * result + welcomeMessage.hashCode()
        result = 31 * result + tts.hashCode()
        result = 31 * result + lastMessage.hashCode()
        // Nullable fields add 0 when null, which keeps the hash consistent with equals treating
        // two nulls as equal.
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (wordScheme?.hashCode() ?: 0)
        result = 31 * result + chatBgm.hashCode()
        result = 31 * result + characterIdList.hashCode()
        return result
    }

    override fun toString(): String {
        return "DiscoveryGroupChatProfile(groupChatId=$groupChatId, groupChatName=$groupChatName, welcomeMessage=$welcomeMessage, tts=$tts, lastMessage=$lastMessage, user=$user, wordScheme=$wordScheme, chatBgm=$chatBgm, characterIdList=$characterIdList)"
    }
}
