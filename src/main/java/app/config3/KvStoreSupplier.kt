/*
 * Supplies the KV_NAME_DEBUG key-value store that ServerHostConfig opens lazily.
 */
package app.config3

import kvstore.KvStore
import kvstore.KvStoreProvider

object KvStoreSupplier : () -> KvStore {
    override fun invoke(): KvStore =
            KvStoreProvider.get("KV_NAME_DEBUG")
}
