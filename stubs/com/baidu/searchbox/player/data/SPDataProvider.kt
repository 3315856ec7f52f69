/*
 * Stand-in for the host video player SDK's data layer: values kept in the shared preferences file
 * [fileName], read and written by the type of the default or value (string, int, long, float, boolean).
 */
package com.baidu.searchbox.player.data

import android.content.Context
import android.content.SharedPreferences
import com.baidu.searchbox.player.BDPlayerConfig

open class SPDataProvider(private val fileName: String) : IKVDataProvider {
    private val prefs: SharedPreferences
        get() = BDPlayerConfig.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE)

    override fun getData(key: String, defaultValue: Any?): Any? {
        val p = prefs
        if (!p.contains(key)) return defaultValue
        return when (defaultValue) {
            is Int -> p.getInt(key, defaultValue)
            is Long -> p.getLong(key, defaultValue)
            is Float -> p.getFloat(key, defaultValue)
            is Boolean -> p.getBoolean(key, defaultValue)
            else -> p.all[key]
        }
    }

    override fun saveData(key: String, value: Any?) {
        val editor = prefs.edit()
        when (value) {
            null -> editor.remove(key)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
