/*
 * It wraps an item model of either kind, model.ConfigModel or chat.ConfigModel, and forwards
 * validity, writing and reading to whichever one config holds.
 */
package model

import org.json.JSONObject

/**
 * One item of a page: its template name ("layout"), its id, and its content ("data"), read by the
 * model that [dataCreator] builds.
 */
class BotMessage(private val dataCreator: () -> Any?) : ConfigModel {
    var name: String = ""

    var id: String = ""

    var config: Any? = null

    override fun isValid(): Boolean = when (val c = config) {
        is ConfigModel -> c.isValid()
        is chat.ConfigModel -> c.isValid()
        else -> false
    }

    override fun toJson(): JSONObject {
        val data = when (val c = config) {
            is ConfigModel -> c.toJson()
            is chat.ConfigModel -> c.toJson()
            else -> null
        }
        return JSONObject().put("layout", name).put("id", id).putOpt("data", data)
    }

    override fun fromJson(jsonObject: JSONObject): ConfigModel {
        name = jsonObject.optString("layout")
        id = jsonObject.optString("id")
        val data = jsonObject.optJSONObject("data") ?: JSONObject()
        // Every read gets a fresh model from dataCreator and replaces config; an unknown kind
        // leaves config null, which makes isValid false and leaves "data" out of toJson.
        config = when (val c = dataCreator()) {
            is ConfigModel -> c.fromJson(data)
            is chat.ConfigModel -> c.parseJson(data)
            else -> null
        }
        return this
    }
}
