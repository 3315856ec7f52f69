/*
 * Describes a page request: toJson sends the paging cursor, page size, a teenager flag of 1 or 0,
 * an optional characterId and the prologue, and fromJson reads them back with defaults of "0" and
 * 20.
 */
package app.discovery

import model.ConfigModel
import org.json.JSONObject
import settings.ModelCacheManager
import util.withTry

class PageParams : ConfigModel {
    var lastId: String = "0"
    var pageSize: Int = 20
    var characterId: String? = null
    var prologue: String? = null

    /**
     * Neither toJson nor fromJson writes or reads this flag.
     */
    var enabled: Boolean = false

    override fun toJson(): JSONObject {
        return JSONObject().withTry {
            put("lastId", lastId)

            put("pageSize", pageSize)

            put(
                "teenager",
                if (ModelCacheManager.instance().isTeenagerMode()) 1 else 0,
            )

            // A null or blank id leaves the key out entirely, including the empty string that
            // optString returns for a missing key.
            var id: String? = this@PageParams.characterId
            if (id == null || id.isBlank()) {
                id = null
            }

            if (id != null) {
                put("characterId", id)
            }

            put("prologue", this@PageParams.prologue)
        }
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun fromJson(jsonObject: JSONObject): ConfigModel {
        lastId = jsonObject.optString("lastId", "0")
        pageSize = jsonObject.optInt("pageSize", 20)
        characterId = jsonObject.optString("characterId")
        prologue = jsonObject.optString("prologue")
        return this
    }


}
