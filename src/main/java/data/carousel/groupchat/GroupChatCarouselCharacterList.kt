/*
 * Holds an ordered list of carousel characters stored as a "characterInfos" array. fromJson
 * refills this same instance and drops any entry that fails validation.
 */
package data.carousel.groupchat

import model.ConfigModel as JsonModel
import org.json.JSONArray
import org.json.JSONObject

data class GroupChatCarouselCharacterList(
    val list: MutableList<GroupChatCarouselCharacterInfo> = mutableListOf(),
) : JsonModel {
    override fun toJson(): JSONObject {
        return JSONObject().apply { writeCharacterInfos(this) }
    }

    fun writeCharacterInfos(jsonObject: JSONObject) {
        // An empty list writes no key at all, not an empty array.
        if (list.isEmpty()) return
        jsonObject.put("characterInfos", JSONArray().apply {
            list.forEach { item -> put(item.toJson()) }
        })
    }

    override fun isValid(): Boolean {
        // At least three characters are needed, so a list of two or fewer is invalid.
        return list.size > 2
    }

    override fun fromJson(jsonObject: JSONObject): JsonModel {
        // Clearing first means a reused instance holds only the newly parsed entries, and the
        // method returns itself.
        list.clear()
        jsonObject.optJSONArray("characterInfos")?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                val characterInfo = GroupChatCarouselCharacterInfo().fromJson(jsonArray.optJSONObject(i))
                    .takeIf { it.isValid() } as? GroupChatCarouselCharacterInfo
                characterInfo?.let { list.add(it) }
            }
        }
        return this
    }
}
