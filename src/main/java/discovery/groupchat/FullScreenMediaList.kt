/*
 * Keeps a full-screen group chat's media items and maps them to and from a "feedMedia" JSON array,
 * inside a parent object or in one of its own.
 */
package discovery.groupchat

import data.carousel.groupchat.GroupChatCarouselCharacterMedia
import model.JsonConvertible
import org.json.JSONArray
import org.json.JSONObject
import model.ConfigModel as JsonModel

data class FullScreenMediaList(
    val items: MutableList<GroupChatCarouselCharacterMedia> = mutableListOf()
): JsonModel, JsonConvertible {

    /**
     * An empty list writes no key at all, rather than an empty array.
     */
    fun writeItems(json: JSONObject) {
        if (items.isNotEmpty()) {
            val array = JSONArray()
            for (item in items) {
                array.put(item.toJson())
            }
            json.put("feedMedia", array)
        }
    }

    override fun toJson(): JSONObject {
        val json = JSONObject()
        writeItems(json)
        return json
    }

    override fun isValid() = items.isNotEmpty()

    override fun fromJson(json: JSONObject): JsonModel {
        // Clearing first makes parsing replace items from an earlier call instead of appending to
        // them.
        items.clear()
        json.optJSONArray("feedMedia")?.let { array ->
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i)
                val media = GroupChatCarouselCharacterMedia().fromJson(item)
                // Invalid entries are dropped, so the list may end up shorter than the array, or
                // empty.
                if (media.isValid() && media is GroupChatCarouselCharacterMedia) {
                    items.add(media)
                }
            }
        }
        return this
    }

    override fun toString() = "GroupChatFullScreenMediaList(list=$items)"
}
