/*
 * Stand-in for the host's identity manager (com.baidu.searchbox.util): `i` is the app version name the
 * host reports in its links.
 */
package com.baidu.searchbox.util

import appcontext.AppContextHolder

class BaiduIdentityManager private constructor() {
    val i: String?
        get() = AppContextHolder.getAppContext().let {
            it.packageManager.getPackageInfo(it.packageName, 0).versionName
        }

    companion object {
        private val INSTANCE = BaiduIdentityManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
