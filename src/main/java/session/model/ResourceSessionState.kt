/*
 * Keeps a resource session's type, id, index, size strings and identification holder, and
 * round-trips them through JSON. syncCurrentIndex, run after parseJson, copies the index from the
 * holder's first item.
 */
package session.model

import identify.IdentifyResourceHolder
import json.JsonObject
import json.JsonUtils
import org.json.JSONException
import org.json.JSONObject

class ResourceSessionState {
    private var type = 0

    private var sessionId: String = ""

    // 当前位置
    private var currentIndex = 0

    // 当前展示的资源的宽度
    private var width: String? = null

    // 当前展示的资源的高度
    private var height: String? = null

    private var identifyResourceModel: IdentifyResourceHolder? = null
    /**
     * Null or empty input is ignored. Malformed text fails in the JSONObject constructor and
     * leaves every field unchanged.
     */
    fun parseJson(jsonString: String?) {
        if (jsonString == null || jsonString.isEmpty()) {
            return
        }
        try {
            val jsonObject = JSONObject(jsonString)
            type = jsonObject.optInt("type")
            sessionId = jsonObject.optString("sessionId")
            currentIndex = jsonObject.optInt("currentIndex")
            width = jsonObject.optString("width")
            height = jsonObject.optString("height")
            // Replaces the holder only when this key holds an object.
            jsonObject.optJSONObject("identifyResourceModel")
                ?.let {
                    val resourceModel = IdentifyResourceHolder()
                    identifyResourceModel = resourceModel
                    resourceModel.parse(JsonObject(it))
                }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun toJson(): String {
        return try {
            val jsonObject = JSONObject()
            jsonObject.put("type", type)
            jsonObject.put("sessionId", sessionId)
            jsonObject.put("currentIndex", currentIndex)
            // org.json drops keys put with null, so an unset width or height is left out of the
            // output.
            jsonObject.put("width", width)
            jsonObject.put("height", height)

            (identifyResourceModel?.toMap()?.let {
                JsonUtils.toJsonNode(it)
            } as? JsonObject)?.let {
                jsonObject.put("identifyResourceModel", it.jsonObject)
            }
            jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    /**
     * If the first item's detailInfo index is 3, currentIndex becomes 3; otherwise it is left
     * unchanged.
     */
    fun syncCurrentIndex() {
        val items = identifyResourceModel?.items
        if (!items.isNullOrEmpty()) {
            val detailInfo = items[0].detailInfo
            if (detailInfo != null) {
                currentIndex = detailInfo.index
            }
        }
    }
}
