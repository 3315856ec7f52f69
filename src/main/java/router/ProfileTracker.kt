/*
 * Writes true under the key flag_characterId; for example, flag "entered" and character "42" write
 * "entered_42".
 */
package router

import preferences.AppPreferences

/**
 * Marks per character that something happened on its profile (e.g. the profile was entered after the
 * intimacy level changed), kept in the app's preferences.
 */
object ProfileTracker {
    fun markFlag(characterId: String, flag: String) {
        AppPreferences.getSharedPrefs().putBoolean("${flag}_$characterId", true)
    }
}
