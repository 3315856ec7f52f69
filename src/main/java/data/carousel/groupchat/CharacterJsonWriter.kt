/*
 * Acts as a (JSONObject) -> Unit writer that puts one character's id, name, intro and media JSON
 * into the given object.
 */
package data.carousel.groupchat

import org.json.JSONObject

internal class CharacterJsonWriter(private val character: GroupChatCarouselCharacterInfo) : (JSONObject) -> Unit {
    override fun invoke(out: JSONObject) {
        out.put("characterId", character.characterId)
        out.put("characterName", character.characterName)
        out.put("intro", character.intro)
        out.put("feedMedia", character.media.toJson())
    }
}
