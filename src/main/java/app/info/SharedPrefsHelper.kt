package app.info

import android.content.Context
import android.preference.PreferenceManager

object SharedPrefsHelper {

    fun putString(context: Context?, key: String, value: String) {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        val edit = pref.edit()
        // value is the value stored, not a fallback.
        edit.putString(key, value)
        edit.apply()
    }


    fun getString(context: Context, key: String): String? {
        val pref = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key returns an empty string, not null.
        return pref.getString(key, "")
    }

}
