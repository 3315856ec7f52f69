/*
 * Adds a lastTime field to DataCreatorBase, writing it into the base JSON and reading it back
 * alongside the base fields.
 */
package app.chat.history

import model.ConfigModel
import model.DataCreatorBase
import org.json.JSONObject

/**
 * 请求参数
 */
class LastTimeParams(dataCreator: (String) -> Any?) :
    DataCreatorBase(dataCreator) {

    var lastTime: Long = 0

    override fun toJson(): JSONObject {
        return super.toJson().apply {
            put("lastTime", lastTime)
        }
    }

    override fun isValid(): Boolean {
        return super.isValid()
    }

    override fun fromJson(jsonObject: JSONObject): ConfigModel {
        return super.fromJson(jsonObject).apply {
            // optLong yields 0 when "lastTime" is absent or not numeric.
            lastTime = jsonObject.optLong("lastTime")
        }
    }
}
