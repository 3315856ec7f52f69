package app.chat.history

import app.prefs.PrefsStorage
import com.baidu.android.util.KVStorageFactory

internal object PrefsFactory : () -> PrefsStorage {

    override fun invoke(): PrefsStorage {
        return PrefsStorage(KVStorageFactory.getSharedPreferences(SP_NAME))
    }

    /**
     * Changing this name abandons presets already stored.
     */
    private const val SP_NAME = "com.baidu.xiaoyan.home.chat.pref"
}
