package app.discover

import com.baidu.searchbox.config.AppConfig
import experiment.TabExperiment
import preferences.AppPreferences

/// Whether the FPS monitor is enabled: on for users in the `main`/`discover` experiment
/// group, and in debug builds also while the `debug_fps_monitor_switch` preference is on.
internal object FpsMonitorSwitch : () -> Boolean {
    override fun invoke(): Boolean {
        val shipped = !TabExperiment.instance.isCommonTab()
        // Release builds use only the experiment group and ignore the preference.
        if (!AppConfig.isDebug()) return shipped
        // Defaults to true when unset, so debug builds enable the monitor.
        val debugOn = AppPreferences.getSharedPrefs().getBoolean("debug_fps_monitor_switch", true)
        return shipped or debugOn
    }
}
