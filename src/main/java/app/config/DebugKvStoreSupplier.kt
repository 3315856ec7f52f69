/*
 * Supplies the debug key-value store through a fixed name lookup.
 */
package app.config

import kvstore.KvStore
import kvstore.KvStoreProvider

object DebugKvStoreSupplier : () -> KvStore {
    override fun invoke(): KvStore = KvStoreProvider.get("KV_NAME_DEBUG")
}
