/*
 * Builds one object that maps each action's name to its serialized form. Actions with empty names
 * are skipped, and for a repeated name the last one wins.
 */
package app.chat2

import org.json.JSONObject

class PluginsSerializer {
    fun serialize(params: ItemList): JSONObject = JSONObject().apply {
        if (params.items.isNotEmpty()) {
            params.items.forEach { item ->
                if (item.name.length > 0) {
                    runCatching {
                        put(item.name, PluginAction.serializer.serialize(item))
                    }
                }
            }
        }
    }
}
