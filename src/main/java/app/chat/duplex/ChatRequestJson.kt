/*
 * Builds the JSON object for a ChatRequest by starting from an optional base object and layering
 * the request fields on top. Nested Tts, GroupTts and Environment2 values go through their own
 * converters. Plugins go through the ItemList factory only when withPlugins is true. Any exception
 * stops the filling and returns whatever was written so far.
 */
package app.chat.duplex

import com.baidu.searchbox.player.utils.BdPlayerUtils
import org.json.JSONArray
import org.json.JSONObject

class ChatRequestJson {
    fun toJson(params: ChatRequest, withPlugins: Boolean, base: JSONObject?): JSONObject {
        val rs = JSONObject()
        try {
            // Base keys are copied first, so a request field with the same key replaces them: base
            // {"from":"x","a":1} with from "app" gives from "app" and a 1, while an empty from
            // leaves "x".
            if (base != null) {
                for (k in base.keys()) {
                    rs.put(k, base.get(k))
                }
            }
            if (params.from.isNotEmpty()) {
                rs.put("from", params.from)
            }
            if (params.parentId.isNotEmpty()) {
                rs.put("parentId", params.parentId)
            }
            if (params.sessionId.isNotEmpty()) {
                rs.put("sessionId", params.sessionId)
            }
            if (!BdPlayerUtils.isNullOrEmpty(params.context)) {
                rs.put("context", params.context)
            }
            // model, characterId, botId and contentType are written even when empty, unlike the
            // optional fields above.
            rs.put("model", params.model)
            if (!params.groupId.isNullOrEmpty()) {
                rs.put("groupId", params.groupId)
            }
            rs.put("characterId", params.characterId)
            rs.put("botId", params.botId)
            rs.put("contentType", params.contentType)
            val tts = params.tts
            if (tts != null) {
                rs.put("tts", Tts.converter.toJson(tts))
            }
            val groupTts = params.groupTts
            if (groupTts != null) {
                val jsonArray = JSONArray()
                groupTts.forEach {
                    jsonArray.put(GroupTts.converter.toJson(it))
                }
                rs.put("groupTts", jsonArray)
            }
            val environment = params.environment
            if (environment != null) {
                rs.put("environment", Environment2.converter.toJson(environment))
            }
            if (withPlugins) {
                val plugins = params.plugins
                if (plugins != null) {
                    rs.put("plugins", app.chat2.ItemList.FACTORY.serialize(plugins))
                }
            }

        } catch (ignored: Throwable) {
        }
        return rs
    }

}
