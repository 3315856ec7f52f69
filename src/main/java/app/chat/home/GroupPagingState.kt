/*
 * Extends PageResponse with two timestamps, lastTime and groupChatLastTime. toJson writes them
 * next to the base fields, and fromJson reads them back.
 */
package app.chat.home

import app.model.JsonModel
import app.model.PageResponse
import org.json.JSONObject

class GroupPagingState(dataCreator: (Any?) -> Any?) : PageResponse(dataCreator) {

    var lastTime = 0L
    var groupChatLastTime = 0L

    override fun toJson(): JSONObject {
        val json = super.toJson()
        json.put("lastTime", lastTime)
        json.put("groupChatLastTime", groupChatLastTime)
        return json
    }

    override fun hasMorePages(): Boolean {
        return super.hasMorePages()
    }

    override fun fromJson(json: JSONObject): JsonModel {
        val pageState = super.fromJson(json)
        // optLong returns 0 for a missing key, which matches the field defaults.
        lastTime = json.optLong("lastTime")
        groupChatLastTime = json.optLong("groupChatLastTime")
        return pageState
    }

}
