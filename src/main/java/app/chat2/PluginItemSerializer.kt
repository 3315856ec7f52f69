/*
 * Copies id, url and ext into a new object. When ext is null, org.json leaves the key out.
 */
package app.chat2

import org.json.JSONObject

class PluginItemSerializer {
    fun serialize(params: PluginItem): JSONObject = JSONObject().apply {
        runCatching {
            put("id", params.id)
            put("url", params.url)
            put("ext", params.ext)
        }
    }
}
