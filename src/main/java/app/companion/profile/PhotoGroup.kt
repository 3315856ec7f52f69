/*
 * Mutable model of one photo group, filled in place by fromJson and returned for chaining, as
 * LevelInfo does for each entry of its photos array.
 */
package app.companion.profile

import json.JsonNode
import json.JsonUtils

class PhotoGroup {
    var index: Int? = null
    var title: String? = null
    var coverImg: String? = null
    var photos: List<String>? = null
    var total: Int = 0

    fun fromJson(data: JsonNode?): PhotoGroup {
        index = JsonUtils.getInt(data, "index")
        title = JsonUtils.getString(data, "title")
        coverImg = JsonUtils.getString(data, "coverImg")
        photos = JsonUtils.getStringList(data, "photos")
        total = JsonUtils.getInt(data, "total")
        return this
    }
}
