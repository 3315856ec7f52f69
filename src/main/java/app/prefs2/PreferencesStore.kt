package app.prefs2

import android.content.SharedPreferences
import com.baidu.android.util.KVStorageFactory
import storage.BasePreferences

class PreferencesStore private constructor(preferences: SharedPreferences): BasePreferences(preferences) {
    companion object PreferencesFactory {
        @JvmStatic
        fun getInstance(): PreferencesStore {
            // Each call builds a new store over the same named preferences; nothing is cached.
            val sharedPreferences = KVStorageFactory.getSharedPreferences("com.baidu.xiaoyan.home.discovery.preferences")
            return PreferencesStore(sharedPreferences)
        }
    }
}
