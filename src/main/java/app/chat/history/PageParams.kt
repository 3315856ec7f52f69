/*
 * Paging request parameters, serialized as flat JSON with pageSize, lastTime and teenager; isValid
 * accepts every instance.
 */
package app.chat.history

import model.ConfigModel
import org.json.JSONObject

/**
 * 分页参数
 */
class PageParams : ConfigModel {

    var pageSize: Long = 20

    var lastTime: Long = 0

    var teenager: Int = 0

    override fun toJson(): JSONObject {
        val data = JSONObject()
        data.put("pageSize", pageSize)
        data.put("lastTime", lastTime)
        data.put("teenager", teenager)
        return data
    }

    override fun isValid(): Boolean {
        return true
    }

    /**
     * Overwrites this instance in place and returns it. A missing key becomes 0, so pageSize falls
     * from its default of 20 to 0.
     */
    override fun fromJson(jsonObject: JSONObject): ConfigModel {
        pageSize = jsonObject.optLong("pageSize")
        lastTime = jsonObject.optLong("lastTime")
        teenager = jsonObject.optInt("teenager")
        return this
    }
}
