/*
 * Reads and writes typed settings across two SharedPreferences stores chosen by selectPrefs.
 * Booleans, ints and strings use the default store, while longs and the character scheme use
 * SharedPrefsStore. Writes go through apply, so they are queued rather than committed before the
 * call returns. The first-cold-start flag reads as true until markFirstColdStartDone stores false.
 */
package app.prefs

import android.content.SharedPreferences
import app.storage.SharedPrefsStore

// 本地存储
object AppPrefs {

    /**
     * 是否第一次冷启动
     * @return true 是第一次冷启动
     */
    fun isFirstColdStart(): Boolean {
        return readBoolean(KEY_FIRST_COLD_START, true)
    }

    fun readBoolean(key: String?, defaultValue: Boolean): Boolean {
        return selectPrefs().getBoolean(key, defaultValue)
    }

    /**
     * 获取创建角色的方案内容
     */
    fun getCharacterScheme(defValue: String = ""): String {
        return selectPrefs(PREF_OTHER).getString(KEY_CHARACTER_SCHEME, defValue) ?: defValue
    }

    /**
     * Any type other than PREF_OTHER falls back to the default store. For example, selectPrefs(5)
     * returns the same store as selectPrefs().
     */
    fun selectPrefs(type: Int = PREF_DEFAULT): SharedPreferences {
        return when (type) {
            PREF_DEFAULT -> {
                DefaultPrefs.instance.get()
            }

            PREF_OTHER -> {
                SharedPrefsStore.getInstance()
            }

            else -> {
                DefaultPrefs.instance.get()
            }
        }
    }

    fun readInt(key: String?, defaultValue: Int): Int {
        return selectPrefs().getInt(key, defaultValue)
    }

    fun readLong(key: String?, defaultValue: Long): Long {
        // Longs live in the PREF_OTHER store, so a value written by writeLong is found only
        // through readLong, not through the default-store readers.
        return selectPrefs(PREF_OTHER).getLong(key, defaultValue)
    }

    fun readString(key: String?, defaultValue: String?): String? {
        return selectPrefs().getString(key, defaultValue)
    }

    /** 标记第一次冷启动已结束*/
    fun markFirstColdStartDone() {
        writeBoolean(KEY_FIRST_COLD_START, false)
    }

    fun writeBoolean(key: String?, value: Boolean) {
        selectPrefs().edit()?.putBoolean(key, value)?.apply()
    }

    /**
     * 设置创建角色的方案内容
     * @param newValue 字符串
     * @see AppPrefs.getCharacterScheme
     */
    fun setCharacterScheme(newValue: String) {
        // Skips the write when the stored scheme, or the default returned when it is absent,
        // already equals newValue.
        if (getCharacterScheme() == newValue) {
            return
        }
        selectPrefs(PREF_OTHER).edit()?.putString(KEY_CHARACTER_SCHEME, newValue)?.apply()
    }

    fun writeInt(key: String?, value: Int) {
        selectPrefs().edit()?.putInt(key, value)?.apply()
    }

    fun writeLong(key: String?, value: Long) {
        selectPrefs(PREF_OTHER).edit()?.putLong(key, value)?.apply()
    }

    fun writeString(key: String?, value: String?) {
        selectPrefs().edit()?.putString(key, value)?.apply()
    }

    private const val PREF_DEFAULT = 0
    private const val PREF_OTHER = 1

    private const val KEY_CHARACTER_SCHEME = "SP_KEY_CREATE_CHARACTER_SCHEME"

    private const val KEY_FIRST_COLD_START = "first_cold_start_tag"
}
