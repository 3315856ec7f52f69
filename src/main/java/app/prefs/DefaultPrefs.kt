/*
 * A single instance whose get() looks up the default preferences of the app context on every call,
 * keeping no reference of its own.
 */
package app.prefs

import android.content.SharedPreferences
import android.preference.PreferenceManager
import appcontext.AppContextHolder

/**
 * The app's default preferences.
 */
class DefaultPrefs private constructor() {
    fun get(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext())

    companion object {
        @JvmStatic
        val instance = DefaultPrefs()
    }
}
