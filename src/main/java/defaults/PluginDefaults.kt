package defaults

import app.event.Plugin
import app.event.TeenageModeGuard

/**
 * The plugin in use when none is installed: the do-nothing teen-mode guard.
 */
object PluginDefaults {
    private val plugin: Plugin = TeenageModeGuard()

    @JvmStatic
    fun getPlugin(): Plugin = plugin
}
