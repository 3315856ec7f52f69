package app.discover

import app.debug.DebugConfig
import app.experiment.ExperimentRegistry
import app.prefs.AppPreferences

/// Whether the FPS monitor is enabled: on for users in the `main`/`discover` experiment
/// group, and in debug builds also while the `debug_fps_monitor_switch` preference is on.
internal object FpsMonitorSwitch : () -> Boolean {
    override fun invoke(): Boolean {
        val shipped = ExperimentRegistry.instance.isInGroup("main", "discover")
        // Release builds use only the experiment group and ignore the preference.
        if (!DebugConfig.isDebug()) return shipped
        // Defaults to true when unset, so debug builds enable the monitor.
        val debugOn = AppPreferences.preferences().getBoolean("debug_fps_monitor_switch", true)
        return shipped or debugOn
    }
}
