/*
 * The landing_prefs KvStore, opened lazily on the first get and shared after that.
 */
package prefs

import kvstore.KvStore
import kvstore.KvStoreProvider

/** The chat page's own preferences (BGM switch and the like). */
object LandingPrefs {
    private val store by lazy { KvStoreProvider.get("landing_prefs") }

    @JvmStatic
    fun get(): KvStore = store
}
