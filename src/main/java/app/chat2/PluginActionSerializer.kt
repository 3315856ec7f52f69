/*
 * Writes actionId and, when present, the nested item. name is not written. A failing put stops
 * there and keeps the keys already added.
 */
package app.chat2

import org.json.JSONObject

class PluginActionSerializer {
    fun serialize(params: PluginAction): JSONObject = JSONObject().apply {
        runCatching {
            put("actionId", params.actionId)
            params.meta?.let {
                put("meta", PluginItem.serializer.serialize(it))
            }
        }
    }
}
