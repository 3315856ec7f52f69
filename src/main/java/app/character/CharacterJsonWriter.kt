/*
 * Copies a CharacterInfo's fields into a given JSON object. Because it implements Function1, it
 * can also be passed as a function value. Nested parts such as user, tts, micro-motion video and
 * media entries are written through their own toJson.
 */
package app.character

import org.json.JSONArray
import org.json.JSONObject
import util.withTry

class CharacterJsonWriter(val character: CharacterInfo): Function1<JSONObject, Unit> {
    override fun invoke(jsonObject: JSONObject) {
        fillJson(jsonObject)
    }

    fun fillJson(jsonObject: JSONObject) {
        jsonObject.put("characterName", character.name)
        jsonObject.put("avatarUrl", character.avatarUrl)
        jsonObject.put("characterId", character.characterId)
        jsonObject.put("backgroundUrl", character.backgroundUrl)
        jsonObject.put("coverUrl", character.coverUrl)
        jsonObject.put("useNum", character.useNum)
        jsonObject.put("intro", character.intro)
        jsonObject.put("lastMessage", character.lastMessage)
        // The boolean is stored as 1 or 0, not as true or false.
        jsonObject.put("addButtonStatus", if (character.addButtonStatus) 1 else 0)
        jsonObject.put("prologue", character.prologue)
        // A null user is passed as null, and org.json's put removes the key in that case.
        jsonObject.put("user", character.user?.toJson())
        jsonObject.put("tts", character.tts.toJson())
        jsonObject.put("microMotionVideo", character.microMotionVideo.toJson())
        // Unlike CarouselCharacterMediaList.fillJson, this always writes "videoImages", even as an
        // empty array, and it does not filter entries.
        val images = character.mediaList.list
        jsonObject.put("videoImages", JSONArray().withTry {
            images.forEach {
                put(it.toJson())
            }
        })
        jsonObject.put("wordScheme", character.wordScheme)
        jsonObject.put("intimacyLevel", character.intimacyLevel)
        jsonObject.put("chatBGM", character.chatBgm)
    }
}
