/*
 * Supplies the key-value store registered under a fixed name, so it can serve as a lazy
 * initializer.
 */
package app.settings2

import kvstore.KvStore
import kvstore.KvStoreProvider

object AgentSettingsKvNameSupplier : () -> KvStore {

    override fun invoke(): KvStore = KvStoreProvider.getStore(
        "AGENT_SETTINGS_KV_NAME"
    )
}
