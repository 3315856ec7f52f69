/*
 * One shared object, reached through instance, answers both questions. Sign-in state comes from a
 * login service that is built on first use and then kept. The online check asks the HTTP manager,
 * with the app context, every time it is read, so nothing is cached.
 */
package account

import app.login.LoginProvider
import app.login.auth.AccountLoginService
import appcontext.AppContextHolder
import com.baidu.searchbox.http.HttpManager

/**
 * The app's view of the account and the network: the login provider that opens the login page and
 * tells whether a user is signed in, and whether the device is online.
 */
class ConnectionMonitor private constructor() {
    private val loginProvider: LoginProvider by lazy { AccountLoginService() }

    fun chatConfig(): LoginProvider = loginProvider

    /** The signed-in user's key; null while signed out. */
    val uk: String?
        get() = loginProvider.userKey

    /** The chat host's name for the user's key: a user's voice speeds are kept under it. */
    fun getSourceId(): String? = uk

    val isNetWorkConnected: Boolean
        get() = HttpManager.getDefault(AppContextHolder.getAppContext()).isNetWorkConnected

    companion object {
        @JvmStatic
        val instance = ConnectionMonitor()
    }
}
