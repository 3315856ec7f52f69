/*
 * Adds a lastId cursor to the base data creator; it is written into the base JSON and read back
 * after the base fields are parsed.
 */
package app.discovery

import model.ConfigModel
import model.DataCreatorBase
import org.json.JSONObject

class PageResult : DataCreatorBase {
    var lastId: String = "0"

    constructor(dataCreator: (String) -> Any?) : super(dataCreator)

    /**
     * A missing key in fromJson yields "0", which counts as present; only an empty string gives
     * false.
     */
    fun hasLastId(): Boolean {
        return lastId.length > 0
    }

    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.put("lastId", lastId)
        return json
    }

    override fun isValid(): Boolean {
        return super.isValid()
    }

    override fun fromJson(jsonObject: JSONObject): ConfigModel {
        val baseResult = super.fromJson(jsonObject)
        lastId = jsonObject.optString("lastId", "0")
        return baseResult

    }

}
