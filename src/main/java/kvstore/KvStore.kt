package kvstore

import android.content.SharedPreferences

/**
 * A named key-value store kept in the app's shared preferences.
 */
class KvStore(private val prefs: SharedPreferences) {
    fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
}
