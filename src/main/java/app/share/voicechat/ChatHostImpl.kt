/*
 * Implements AccountService. Preloading, availability and the source ID are passed straight to the
 * ConnectionMonitor singleton, and isSupported always returns false.
 */
package app.share.voicechat

import android.content.Context
import app.context.AppContextHolder
import app.login.LoginCoroutines
import app.monitor.ConnectionMonitor
import app.overlay.AccountService

/**
 * 聊天托管服务实现
 */
class ChatHostImpl : AccountService {
    override fun preload(context: Context, src: String) {
        ConnectionMonitor.getInstance().preload(context, src)
    }

    override fun isAvailable(): Boolean {
        return ConnectionMonitor.getInstance().isAvailable()
    }

    override fun getSourceId(): String? {
        return ConnectionMonitor.getInstance().getSourceId()
    }

    override fun isSupported(): Boolean = false

    /**
     * Resolves the login check against the application context from AppContextHolder, so it does
     * not depend on any caller-supplied context.
     */
    override suspend fun syncConfig() = LoginCoroutines.isLoggedIn(AppContextHolder.getAppContext())
}
