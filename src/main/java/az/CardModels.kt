/*
 * Turns a map of result fields into a card by wrapping it in a JSONObject.
 */
package az

import org.json.JSONObject

/** Makes the card of a result's fields. */
object CardModels {
    @JvmStatic
    fun fromMap(map: Map<String, Any?>): JsonCardModel = JsonCardModel(JSONObject(map))
}
