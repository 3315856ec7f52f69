/*
 * fromJson refills the url list from JSON and toJson writes it back; getPrefetchList returns the
 * live list, so edits made through it reach the next toJson.
 */
package model

import org.json.JSONArray
import org.json.JSONObject

/**
 * The resources an item asks to have fetched ahead ("prefetchList": an array of urls).
 */
class PrefetchList {
    private val urls = mutableListOf<String>()

    fun getPrefetchList(): MutableList<String> = urls

    fun fromJson(jsonObject: JSONObject): PrefetchList {
        // Cleared first, so a missing or empty array leaves the list empty.
        urls.clear()
        val array = jsonObject.optJSONArray("prefetchList") ?: return this
        for (i in 0 until array.length()) {
            array.optString(i).takeIf { it.isNotEmpty() }?.let { urls.add(it) }
        }
        return this
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        if (urls.isNotEmpty()) {
            json.put("prefetchList", JSONArray(urls))
        }
        return json
    }
}
