/*
 * Keeps an ordered, mutable list of carousel media and maps it to and from a JSON object's
 * "videoImages" array. fromJson refills this same instance and keeps only entries whose own
 * isValid passes. toJson and fillJson write the list back as that array.
 */
package app.character

import model.JsonConvertible
import org.json.JSONArray
import org.json.JSONObject
import model.ConfigModel as JsonModel

data class CarouselCharacterMediaList(val list: MutableList<CarouselCharacterMedia> = ArrayList()) :
    JsonModel, JsonConvertible {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarouselCharacterMediaList) return false
        return list == other.list
    }

    override fun toString(): String {
        return "CarouselCharacterMediaList(list=$list)"
    }

    override fun hashCode(): Int {
        return list.hashCode()
    }

    override fun isValid(): Boolean {
        return list.isNotEmpty()
    }

    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        fillJson(jsonObject)
        return jsonObject
    }

    /**
     * Writes into an object the caller supplies, so the array can sit beside other fields. An
     * empty list adds no "videoImages" key at all.
     */
    fun fillJson(jsonObject: JSONObject) {
        if (list.isNotEmpty()) {
            val imagesJsonArray = JSONArray()
            list.forEach { imagesJsonArray.put(it.toJson()) }
            jsonObject.put("videoImages", imagesJsonArray)
        }
    }

    /**
     * Replaces the current contents and returns this same instance. A missing key leaves the list
     * empty. Invalid entries are dropped: three elements where one lacks a url leave two items.
     */
    override fun fromJson(jsonObject: JSONObject): JsonModel {
        list.clear() // 先清空
        jsonObject.optJSONArray("videoImages")?.let {
            (0 until it.length()).forEach { i ->
                (CarouselCharacterMedia().fromJson(it.optJSONObject(i)).takeIf { obj ->
                    obj.isValid()
                } as? CarouselCharacterMedia)?.let { item ->
                    list.add(item)
                }
            }
        }
        return this
    }
}
