/*
 * One plugin action with optional item metadata, written to JSON by the shared serializer.
 */
package app.chat2

import java.io.Serializable

class PluginAction : Serializable {
    var actionId: String = ""
    var name: String = ""
    var meta: PluginItem? = null

    companion object {
        internal val serializer = PluginActionSerializer()
    }
}
