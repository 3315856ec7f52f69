/*
 * Adapts a DiscoveryCharacterProfile into a JSONObject-consuming function; invoking it calls the
 * profile's writeToJson on the given object.
 */
package app.character.data

import org.json.JSONObject

class CharacterProfileJsonLambda(private val owner: DiscoveryCharacterProfile) :
    Function1<JSONObject, Unit> {
    fun writeTo(jsonObject: JSONObject) {
        owner.writeToJson(jsonObject)
    }

    override fun invoke(jsonObject: JSONObject) {
        writeTo(jsonObject)
    }
}
