package app.companion.profile

import json.JsonNode
import json.JsonUtils

class SchemeInfo {
    var chatSchema: String? = null
    private var chatInspirationSchema: String? = null
    private var schemeExt: String? = null

    /**
     * Only chatSchema is readable from outside. Returns this so it can be chained after
     * construction.
     */
    fun fromJson(data: JsonNode?): SchemeInfo {
        chatSchema = JsonUtils.optString(data, "chatSchema")
        chatInspirationSchema = JsonUtils.optString(data, "chatInspirationSchema")
        schemeExt = JsonUtils.optString(data, "schemeExt")
        return this
    }
}
