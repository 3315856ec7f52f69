/*
 * Holds a remote resource's id, URL, status and name, filled in from a JSON object.
 */
package app.upload

import org.json.JSONObject

class RemoteResource {

    var id: Long? = null

    var url: String? = null

    var status: Int? = null

    var name: String? = null

    constructor()

    companion object RemoteResourceCompanion {}

    /**
     * Missing keys yield library defaults, not null, so all four fields end up set.
     */
    fun parseFromJson(jsonObject: JSONObject) {
        id = jsonObject.optLong("id")
        url = jsonObject.optString("url")
        status = jsonObject.optInt("status")
        name = jsonObject.optString("name")
    }

}
