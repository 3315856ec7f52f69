/*
 * Holds messages as JSON objects, written to and read from an array under one key.
 */
package chat

import org.json.JSONArray
import org.json.JSONObject

/**
 * The chat messages kept with a character, stored under "chatHistory" in the owner's JSON.
 */
class ChatHistory {
    private val messages = mutableListOf<JSONObject>()

    fun getChatHistory(): List<JSONObject> = messages.toList()

    fun toJson(): JSONObject {
        val array = JSONArray()
        messages.forEach { array.put(it) }
        return JSONObject().put(KEY, array)
    }

    /**
     * Replaces rather than merges: the list is cleared first, a missing array leaves it empty, and
     * entries that are not objects are skipped.
     */
    fun parseJson(jsonObject: JSONObject): ChatHistory {
        messages.clear()
        val array = jsonObject.optJSONArray(KEY) ?: return this
        for (i in 0 until array.length()) {
            array.optJSONObject(i)?.let { messages.add(it) }
        }
        return this
    }

    private companion object {
        const val KEY = "chatHistory"
    }
}
