/*
 * Holds the identify service's answer, read from a card's JSON or directly from JSON, and turns it
 * back into a map.
 */
package identify

import az.JsonCardModel
import org.json.JSONObject

/** The identify service's answer for a picture: its status (1 = identified), the picture's id and address, and the items found. */
class IdentifyResult {
    var status: Int = 0
    var id: Long = 0
    var url: String? = null
    var items: List<IdentifyItem>? = null

    /** Takes the fields of a card (the answer's JSON). */
    fun addCard(card: JsonCardModel) {
        readJson(card.json)
    }

    fun readJson(json: JSONObject) {
        // Every field is overwritten, so reading a second time keeps nothing of the first answer.
        status = json.optInt("status")
        id = json.optLong("id")
        url = json.optString("url")
        val list = json.optJSONArray("items")
        // No "items" array gives null, while an empty one gives an empty list. Entries that are
        // not objects are dropped, so [{…}, 3] yields one item.
        items = if (list == null) null else (0 until list.length()).mapNotNull { i ->
            list.optJSONObject(i)?.let { IdentifyItem.fromJson(it) }
        }
    }

    fun toMap(): Map<String, Any?> =
        mapOf("status" to status, "id" to id, "url" to url, "items" to items?.map { it.toMap() })
}
