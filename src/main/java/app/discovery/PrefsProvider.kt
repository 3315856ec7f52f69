package app.discovery

import com.baidu.android.util.KVStorageFactory
import storage.PrefsStorage

/**
 * Serves as the lazy initializer below; every invoke builds a new PrefsStorage.
 */
object PrefsProvider : () -> PrefsStorage {
    override fun invoke(): PrefsStorage =
        PrefsStorage(KVStorageFactory.getSharedPreferences("com.baidu.xiaoyan.home.discovery.pref"))
}
