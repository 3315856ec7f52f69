/*
 * Hands out the key-value store registered under one fixed name; the class has no instances.
 */
package app.prefs2

import kvstore.KvStore
import kvstore.KvStoreProvider

class PreferencesStore private constructor() {
    companion object PreferencesFactory {
        @JvmStatic
        fun getInstance(): KvStore {
            return KvStoreProvider.get("com.baidu.xiaoyan.home.discovery.preferences")
        }
    }
}
