/*
 * Serializable plugin entry; its companion parser fills both string fields from JSON.
 */
package app.character2

import java.io.Serializable

class Plugin2 : Serializable {
    var pluginId: String = ""
    var action: String = ""

    companion object {
        @JvmStatic
        val parser = PluginParser()
    }
}
