/*
 * Wraps a SharedPreferences supplier behind typed get and put calls. Every call opens the
 * preferences again through the supplier, and every write is committed with apply. A store picks
 * its file either by name or through a supplier passed in.
 */
package kvstore

import android.content.Context
import android.content.SharedPreferences
import appcontext.AppContextHolder

/**
 * A named key-value store kept in the app's shared preferences. The preferences are looked up on
 * each use, so a store kept in a static field follows the running application.
 */
open class KvStore(private val open: () -> SharedPreferences) {
    /** The store kept in the preferences file [name]. */
    constructor(name: String) : this({ AppContextHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE) })

    /**
     * A getter, not a stored field: open runs on each access, so no preferences object is cached
     * here.
     */
    private val prefs: SharedPreferences get() = open()

    fun getString(key: String, defValue: String? = null): String? = prefs.getString(key, defValue)

    /**
     * apply makes the new value visible to the next get at once and writes it to disk in the
     * background.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun getStringSet(key: String, defValue: MutableSet<String>?): MutableSet<String>? = prefs.getStringSet(key, defValue)

    fun putStringSet(key: String, value: Set<String>) = prefs.edit().putStringSet(key, value).apply()

    /** The keys the store holds. */
    fun getAll(): Set<String> = prefs.all.keys

    fun remove(key: String) = prefs.edit().remove(key).apply()

    // The pages' names for a string value (webStorage).
    fun putStringPreference(key: String, value: String?) = putString(key, value)

    /**
     * Never returns null: a missing key gives defValue.
     */
    fun getStringPreference(key: String, defValue: String): String = getString(key, defValue) ?: defValue

    fun removePreference(key: String) = remove(key)
}
