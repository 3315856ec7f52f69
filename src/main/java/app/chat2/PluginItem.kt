/*
 * Holds a plugin id, a url and an optional ext object.
 */
package app.chat2

import java.io.Serializable
import org.json.JSONObject

class PluginItem : Serializable {
    var id: String = ""
    var url: String = ""
    var ext: JSONObject? = null


    fun fromJson(jsonObject: JSONObject) {
        // All three keys are required. A missing one stops parsing at that point, so earlier
        // fields are set and later ones stay unchanged.
        kotlin.runCatching {
            id = jsonObject.getString("id")
            url = jsonObject.getString("url")
            ext = jsonObject.getJSONObject("ext")
        }
    }


    companion object {
        internal val serializer = PluginItemSerializer()
    }
}
