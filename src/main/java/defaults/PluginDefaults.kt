/*
 * Holds one process-wide default plugin, a teenage-mode guard, created with the object.
 */
package defaults

import app.event.Plugin
import app.event.TeenageModeGuard

/**
 * The plugin that PluginManager hands out when no hot patch supplies another.
 */
object PluginDefaults {
    private val plugin: Plugin = TeenageModeGuard()

    @JvmStatic
    fun getPlugin(): Plugin = plugin
}
