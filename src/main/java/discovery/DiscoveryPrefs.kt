/*
 * Persists one discover-tab flag in the app's shared preferences, defaulting to false.
 */
package discovery

import preferences.AppPreferences

/**
 * The discover tab's own flags, kept in the app's preferences.
 */
object DiscoveryPrefs {
    /**
     * The preference key; renaming it loses any flag stored under the old key.
     */
    private const val KEY_UNLOCKED = "discovery_unlocked"

    /** Set once the discover tab has warned that the media volume is off. */
    var discoveryUnLocked: Boolean
        get() = AppPreferences.getSharedPrefs().getBoolean(KEY_UNLOCKED, false)
        set(value) = AppPreferences.getSharedPrefs().putBoolean(KEY_UNLOCKED, value)
}
