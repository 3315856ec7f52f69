/*
 * fillFrom overwrites both fields from the card's JSON; a missing key gives an empty string, never
 * null.
 */
package sharemodel

import model.CardModel

/** A share link the server made: its id and address. */
class ShareResult {
    var shareId: String = ""
    var url: String = ""

    fun fillFrom(data: CardModel) {
        shareId = data.json.optString("shareId")
        url = data.json.optString("url")
    }
}
