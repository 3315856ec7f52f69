/*
 * Builds the chat key-value store by fixed name from KvStoreProvider on each call.
 */
package app.chat.history

import kvstore.KvStore
import kvstore.KvStoreProvider

internal object PrefsFactory : () -> KvStore {

    override fun invoke(): KvStore {
        return KvStoreProvider.get(SP_NAME)
    }

    private const val SP_NAME = "com.baidu.xiaoyan.home.chat.pref"
}
