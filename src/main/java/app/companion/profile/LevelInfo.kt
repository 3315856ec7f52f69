/*
 * Mutable model of one level, filled in place from a JSON node by fromJson, which returns itself
 * so it can be chained after construction.
 */
package app.companion.profile

import json.JsonNode
import json.JsonUtils

class LevelInfo {
    var level: Int = 0
    var title: String? = null
    var unlocked: Boolean = false
    var lockDesc: String? = null
    var photos: List<PhotoGroup>? = null

    fun fromJson(data: JsonNode?): LevelInfo {
        level = JsonUtils.getInt(data, "level")
        title = JsonUtils.getString(data, "title")
        // Only an "unlock" value of exactly 1 counts as unlocked; 0, 2 or any other number gives
        // false.
        unlocked = JsonUtils.getInt(data, "unlock") == 1
        lockDesc = JsonUtils.getString(data, "lockDesc")
        val photosArr = JsonUtils.getArray(data, "photos")
        // When "photos" is absent, photos keeps its earlier value rather than being cleared; each
        // array element becomes a PhotoGroup parsed the same way.
        if (photosArr != null) {
            val list = ArrayList<PhotoGroup>()
            val size = photosArr.size()
            for (index in 0 until size) {
                list.add(PhotoGroup().fromJson(photosArr.optJsonObject(index)))
            }
            photos = list
        }
        return this
    }
}
