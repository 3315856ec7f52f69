/*
 * The getters take a model that may be null and fall back to fixed defaults instead of failing.
 */
package model

import org.json.JSONObject

/** One object of a server answer (a JSON object); [getModel] reads a nested object. */
class CardModel(val json: JSONObject) {
    fun getModel(key: String): CardModel? = json.optJSONObject(key)?.let { CardModel(it) }
}

/** Reads the app server's JSON answers and writes request bodies. */
object CardModels {
    /** The answer as a model, or null when it isn't a JSON object. */
    @JvmStatic
    fun parse(text: String): CardModel? = runCatching { CardModel(JSONObject(text)) }.getOrNull()

    @JvmStatic
    fun getInt(model: CardModel?, key: String): Int = model?.json?.optInt(key, -1) ?: -1

    @JvmStatic
    fun getLong(model: CardModel?, key: String): Long = model?.json?.optLong(key) ?: 0L

    @JvmStatic
    fun getString(model: CardModel?, key: String): String? =
        model?.json?.takeIf { it.has(key) && !it.isNull(key) }?.optString(key)

    @JvmStatic
    fun toJson(params: Map<String, Any?>): JSONObject = JSONObject(params)
}
