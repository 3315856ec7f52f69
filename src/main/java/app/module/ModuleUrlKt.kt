/*
 * Looks up a module URL in key-value storage, choosing both the store and the key from the module
 * name and path.
 */
package app.module

import app.config2.StorageKeys
import kvstore.KvStore
import kvstore.KvStoreProvider

/**
 * Resolve module URL by moduleName + path.
 */
fun buildModuleUrl(moduleName: String, path: String?): String {
    val repo = KvStoreProvider.provide(StorageKeys.cloudConfigKey(moduleName, path))
    return KvStore.get(repo, StorageKeys.dataKey(moduleName, path))
}
