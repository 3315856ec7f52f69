/*
 * Each get call returns a new KvStore over the named preferences file, behaving like
 * KvStore(name).
 */
package kvstore

import android.content.Context
import appcontext.AppContextHolder

object KvStoreProvider {
    @JvmStatic
    fun get(name: String): KvStore =
        KvStore { AppContextHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE) }
}
