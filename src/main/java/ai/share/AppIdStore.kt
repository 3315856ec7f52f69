/*
 * Keeps one app id in a companion field, so every instance reads and writes the same value.
 */
package ai.share

import app.auth.AppInfo

class AppIdStore : AppInfo {

    companion object {
        private var appId: String = ""
    }

    override fun setAppId(appId: String) {
        AppIdStore.appId = appId
    }

    override fun getAppId(): String {
        return AppIdStore.appId
    }
}
