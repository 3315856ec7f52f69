package app.character2

import org.json.JSONObject

class PluginParser {

    // Returns null when the object is missing or reading it fails.
    fun parse(obj: JSONObject?): Plugin2? {
        if (obj == null) return null
        return runCatching {
            Plugin2().apply {
                // Missing keys leave empty strings, never null, matching the property defaults.
                pluginId = obj.optString("pluginId")
                action = obj.optString("action")
            }
        }.getOrNull()
    }
}
