/*
 * Query parameters for one feed page request, written out by toJson with pageSize 20 and lastId
 * "0" as the defaults.
 */
package app.feed

import org.json.JSONObject
import model.ConfigModel
import settings.ModelCacheManager
import util.withTry

class FeedRequest : ConfigModel {
    var lastId: String = "0"
    var pageSize: Int = 20
    var characterId: String? = null
    var prologue: String? = null
    var feedType: Int = 0
    var enabled: Boolean = false

    override fun isValid(): Boolean = true

    override fun toJson(): JSONObject {
        val json = JSONObject()
        return json.withTry {
            put("lastId", lastId)
            put("pageSize", pageSize)
            // The teenager flag is read from the settings cache each time toJson runs and is not
            // stored on the request.
            put("teenager", if (ModelCacheManager.instance().isTeenagerMode()) 1 else 0)
            val cid = characterId?.takeIf { !it.isBlank() }
            if (cid != null) {
                put("characterId", cid)
            }
            put("prologue", prologue)
            put("feedType", feedType)
        }
    }

    override fun fromJson(jsonObject: JSONObject): ConfigModel {
        lastId = jsonObject.optString("lastId", "0")
        pageSize = jsonObject.optInt("pageSize", 20)
        // optString gives an empty string for a missing key, and toJson then leaves characterId
        // out because it is blank.
        characterId = jsonObject.optString("characterId")
        prologue = jsonObject.optString("prologue")
        feedType = jsonObject.optInt("feedType")
        return this
    }
}
