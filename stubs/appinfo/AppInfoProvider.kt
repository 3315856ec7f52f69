/*
 * Stand-in for the host's app-info provider: names this app and its version for the user agent.
 */
package appinfo

import com.baidu.searchbox.util.BaiduIdentityManager

class AppInfoProvider private constructor() {
    fun getUserAgentSuffix(): String = "xiaoyan/" + (BaiduIdentityManager.getInstance().i ?: "")

    companion object {
        private val INSTANCE = AppInfoProvider()

        @JvmStatic
        fun get(): AppInfoProvider = INSTANCE
    }
}
