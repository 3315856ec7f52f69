/*
 * Builds a CharacterModel from JSON text: parse drops null or malformed input, then fill copies
 * flat fields via org.json opt getters and passes nested objects to each model class's companion
 * parser.
 */
package app.character2

import org.json.JSONObject

class CharacterParser {

    // Returns null when the input is missing or is not valid JSON.
    fun parse(json: String?): CharacterModel? {
        if (json == null) return null
        // A JSONException from malformed text becomes null here instead of propagating.
        val obj = runCatching { JSONObject(json) }.getOrNull() ?: return null
        return fill(CharacterModel(), obj)
    }

    /** Fills [model] with the character fields of [obj]; a subclass adds its own. */
    fun <T : CharacterModel> fill(model: T, obj: JSONObject): T {
        return model.apply {
            characterId = obj.optString("characterId")
            characterName = obj.optString("characterName")
            avatarUrl = obj.optString("avatarUrl")
            // Only the number 1 gives true; a missing key reads as 0, giving false.
            isOffice = obj.optInt("isOffice") == 1
            backgroundUrl = obj.optString("backgroundUrl")
            coverUrl = obj.optString("coverUrl")
            // optJSONObject yields null when the key is absent or not an object, so these nested
            // fields may stay null.
            microMotionVideo = MicroMotionVideo.parser.parse(obj.optJSONObject("microMotionVideo"))
            visFigure = VisFigure.parser.parse(obj.optJSONObject("visFigure"))
            intro = obj.optString("intro")
            prologue = obj.optString("prologue")
            welcome = obj.optString("welcome")
            useNum = obj.optString("useNum")
            botId = obj.optString("botId")
            guiding = obj.optString("guiding")
            lastMessage = obj.optString("lastMessage")
            tts = Tts.parser.parse(obj.optJSONObject("tts"))
            plugin = Plugin2.parser.parse(obj.optJSONObject("plugin"))
        }
    }
}
