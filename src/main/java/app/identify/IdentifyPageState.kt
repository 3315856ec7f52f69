/*
 * Holds a recognition page's state and round-trips it through a JSON string. toJson writes the
 * scalar fields and, when the result converts to a JsonCardModel, that card's JSON under
 * "identifyResourceModel". parseFromJson reads them back and wraps that object in a new
 * IdentifyResult. syncCurrentIndex copies the first item's selection index into currentIndex.
 */
package app.identify

import az.CardModels
import az.JsonCardModel
import identify.IdentifyResult
import org.json.JSONException
import org.json.JSONObject

class IdentifyPageState {
    var type: Int = 0
    var sessionId: String = ""
    var currentIndex: Int = 0
    var width: String? = null
    var height: String? = null
    var identifyResource: IdentifyResult? = null

    fun parseFromJson(stateData: String?) {
        // Null or empty input leaves every field as it was.
        if (stateData == null || stateData.isEmpty()) {
            return
        }
        try {
            val obj = JSONObject(stateData)
            this.type = obj.optInt("type")
            this.sessionId = obj.optString("sessionId")
            this.currentIndex = obj.optInt("currentIndex")
            // optString returns an empty string for an absent key, so a null width written by
            // toJson comes back as "" rather than null.
            this.width = obj.optString("width")
            this.height = obj.optString("height")
            val resObj = obj.optJSONObject("identifyResourceModel")
            if (resObj != null) {
                val result = IdentifyResult()
                this.identifyResource = result
                result.addCard(JsonCardModel(resObj))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun toJson(): String {
        try {
            val obj = JSONObject()
            obj.put("type", this.type)
            obj.put("sessionId", this.sessionId)
            obj.put("currentIndex", this.currentIndex)
            obj.put("width", this.width)
            obj.put("height", this.height)
            val card = this.identifyResource?.toMap()?.let { CardModels.fromMap(it) }
            if (card is JsonCardModel) {
                obj.put("identifyResourceModel", card.json)
            }
            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 用第一项的选中框索引更新当前索引
     */
    fun syncCurrentIndex() {
        val items = this.identifyResource?.items
        if (items != null && items.isNotEmpty()) {
            val item = items[0]
            val selection = item.rectSelection
            if (selection != null) {
                this.currentIndex = selection.index
            }
        }
    }
}
