/*
 * Decides whether full-duplex mode is on and memoizes the answer for the process; a debug
 * preference overrides the remote fullDuplex config, and the panel factories and controller branch
 * on the result.
 */
package app.tts.panel

import config.ConfigStore
import fullduplex.FullDuplexConfig
import preferences.AppPreferences

object DuplexConfig {
    /**
     * Null until resolved; nothing here resets it.
     */
    private var cachedDuplexMode: Boolean? = null

    /** The group chat page's form of [isDuplexEnabled]: 1 on, 0 off. */
    fun cachedDuplexMode(): Int = if (isDuplexEnabled()) 1 else 0

    fun isDuplexEnabled(requested: Boolean? = false): Boolean {
        this.cachedDuplexMode?.let { return it }
        val debugKey = "sp_duplex_config_debug"

        if (AppPreferences.getSharedPrefs().getBoolean(debugKey, false)) {
            val isOpen = !AppPreferences.getSharedPrefs().getBoolean("sp_duplex_mode_close", false)
            cachedDuplexMode = isOpen
            return isOpen
        }

        val status = FullDuplexConfig().apply { parse(ConfigStore.getString("fullDuplex", null)) }.enabled
        return if (status == true) {
            // The result is cached only when requested is false, the default; the debug branch
            // above caches regardless.
            if (requested == false) cachedDuplexMode = true
            true
        } else if (status == false) {
            if (requested == false) cachedDuplexMode = false
            false
        } else {
            // An unknown status counts as on.
            if (requested == false) cachedDuplexMode = true
            true
        }
    }
}
