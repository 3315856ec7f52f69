package app.companion.profile

import json.JsonNode
import json.JsonUtils

class SchemeInfo {
    var chatSchema: String? = null
    var chatInspirationSchema: String? = null
    private var schemeExt: String? = null

    /**
     * chatSchema and chatInspirationSchema are readable from outside. Returns this so it can be chained after
     * construction.
     */
    fun fromJson(data: JsonNode?): SchemeInfo {
        chatSchema = JsonUtils.getString(data, "chatSchema")
        chatInspirationSchema = JsonUtils.getString(data, "chatInspirationSchema")
        schemeExt = JsonUtils.getString(data, "schemeExt")
        return this
    }
}
