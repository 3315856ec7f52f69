package app.config3

import kvstore.KvCache
import kvstore.KvStoreFactory

object KvStoreSupplier : () -> KvCache {
    /**
     * ServerHostConfig invokes this lazily, so the store opens on first use.
     */
    override fun invoke(): KvCache =
            KvStoreFactory.getStore("KV_NAME_DEBUG")
}
