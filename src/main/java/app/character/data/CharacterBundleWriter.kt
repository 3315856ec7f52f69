/*
 * Writes a character's profile fields, then its micro-motion video player data, into one
 * caller-supplied JSON object, and can be passed wherever a JSON-consuming function is expected.
 */
package app.character.data

import org.json.JSONObject

class CharacterBundleWriter(private val owner: DiscoveryMicroMotionCharacter) : (JSONObject) -> Unit {
    override fun invoke(jsonObject: JSONObject) {
        writeToJson(jsonObject)
    }

    fun writeToJson(jsonObject: JSONObject) {
        owner.profile.writeToJson(jsonObject)
        owner.microMotionVideoPlayerData.writeJson(jsonObject)
    }
}
