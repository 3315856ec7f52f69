/*
 * One KvStore named app_preferences, opened on first use. Both getters return that same store.
 */
package preferences

import kvstore.KvStore
import kvstore.KvStoreProvider

/**
 * The app's general preferences.
 */
object AppPreferences {
    private val store by lazy { KvStoreProvider.get("app_preferences") }

    @JvmStatic
    fun getSharedPrefs(): KvStore = store

    /** The pages' name for [getSharedPrefs]. */
    @JvmStatic
    fun get(): KvStore = store
}
