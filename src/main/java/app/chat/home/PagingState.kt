/*
 * Holds paging parameters: page size, two timestamps and a teenager flag. It converts them to and
 * from JSON using the same four keys.
 */
package app.chat.home

import app.model.JsonModel
import org.json.JSONObject

class PagingState : JsonModel {

    public var teenager: Int = 0

    public var lastTime = 0L
    public var groupChatLastTime = 0L
    public var pageSize = 20L

    /**
     * Always reports that more pages exist, because this type keeps no end marker.
     */
    override fun hasMorePages() = true

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("pageSize", pageSize)
        json.put("lastTime", lastTime)
        json.put("groupChatLastTime", groupChatLastTime)
        json.put("teenager", teenager)
        return json
    }

    override fun fromJson(json: JSONObject): JsonModel {
        // A missing pageSize reads as 0, not as the default of 20.
        pageSize = json.optLong("pageSize")
        lastTime = json.optLong("lastTime")
        groupChatLastTime = json.optLong("groupChatLastTime")
        teenager = json.optInt("teenager")
        return this
    }

}
