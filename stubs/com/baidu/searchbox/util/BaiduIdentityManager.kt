/*
 * Stand-in for the host's identity manager (com.baidu.searchbox.util): `i` is the app version name the
 * host reports in its links; `uid` is this install's id, made once and kept in the host's preferences.
 */
package com.baidu.searchbox.util

import appcontext.AppContextHolder

class BaiduIdentityManager private constructor() {
    val i: String?
        get() = AppContextHolder.getAppContext().let {
            it.packageManager.getPackageInfo(it.packageName, 0).versionName
        }

    val uid: String
        get() = AppContextHolder.getAppContext().getSharedPreferences("host_identity", 0).let { prefs ->
            prefs.getString("uid", null) ?: java.util.UUID.randomUUID().toString().also { prefs.edit().putString("uid", it).apply() }
        }

    companion object {
        private val INSTANCE = BaiduIdentityManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
