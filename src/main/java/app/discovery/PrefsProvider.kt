/*
 * Supplies the discovery key-value store, used as ModelStore's lazy initializer.
 */
package app.discovery

import kvstore.KvStore
import kvstore.KvStoreProvider

object PrefsProvider : () -> KvStore {
    override fun invoke(): KvStore =
        KvStoreProvider.get("com.baidu.xiaoyan.home.discovery.pref")
}
