package home.discovery

import android.content.SharedPreferences
import com.baidu.android.util.KVStorageFactory
import storage.PrefsStorage

class DiscoveryPrefs private constructor(preferences: SharedPreferences) : PrefsStorage(preferences) {
    companion object {
        @JvmStatic
        fun getInstance(): DiscoveryPrefs {
            val inner = KVStorageFactory.getSharedPreferences("com.baidu.xiaoyan.home.discovery.preferences")
            return DiscoveryPrefs(inner)
        }
    }
}
