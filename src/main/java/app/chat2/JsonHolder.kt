/*
 * Stores a JSONObject as text; setJson returns this for chaining, and toString returns the text.
 */
package app.chat2

import org.json.JSONObject

class JsonHolder {
    @JvmField var json: String = ""

    fun setJson(jsonObject: JSONObject): JsonHolder {
        json = jsonObject.toString()
        return this
    }

    override fun toString(): String {
        return json
    }
}
