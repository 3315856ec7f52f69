/*
 * Implements LoginProvider by handing work to LoginHelper and the account manager it holds. Both
 * start paths set loginRequested before handing off, and the two result methods consume that flag,
 * so the post-login chain runs at most once per start request. That chain is LoginHelper's bridge
 * request, marking app state logged in, starting push, reporting a stats event and refreshing
 * sync. startLoginActivity wraps the caller's callback in LoginResultCallback, which routes
 * results back into onLoginResultWithActivity.
 */
package app.login.auth

import android.app.Activity
import android.content.Context
import app.auth.AuthManager
import app.login.LoginProvider
import appstate.AppStateManager
import com.baidu.searchbox.account.ILoginResultListener
import com.baidu.searchbox.account.component.a_2
import com.baidu.searchbox.appframework.BdBoxActivityManager
import org.json.JSONObject
import push.PushManager
import stats.StatsReporter
import sync.SyncManager

/**
 * Login service implementation that delegates to the host account SDK.
 */
class AccountLoginService : LoginProvider {
    /**
     * Set by both start paths and cleared by the first successful result that follows, so the
     * post-login work runs once per request.
     */
    private var loginRequested = false

    override val isLoggedIn: Boolean
        get() {
            return LoginHelper.getAccountManager()?.isLogin(2) ?: false
        }

    override val userKey: String?
        get() {
            return LoginHelper.getAccountManager()?.boxAccount?.uk
        }

    override fun loginFromSource(context: Context, source: String) {
        LoginHelper.logoutAndClear(context, source)
    }

    override fun startLoginActivity(
        context: Context,
        loginType: Int,
        backToLastPage: Boolean,
        loginDirect: Boolean,
        hasAnimation: Boolean,
        finishCaller: Boolean,
        source: String?,
        callback: (Activity, Int) -> Unit
    ) {
        // Set before the login flow starts, so a success result arriving later finds it true.
        loginRequested = true
        LoginHelper.startLogin(
            context, loginType, backToLastPage, loginDirect, hasAnimation, finishCaller, source,
            LoginResultCallback(this, callback)
        )
    }

    override fun loginWithListener(listener: ILoginResultListener?) {
        loginRequested = true
        val config = a_2.a().a()
        LoginHelper.getAccountManager()?.d(
            BdBoxActivityManager.getRealTopActivity(),
            config,
            AuthCallback(this, listener)
        )
    }

    /**
     * Only the exact value 401 counts; null or any other code gives false.
     */
    override fun isUnauthorized(statusCode: Int?): Boolean {
        return statusCode == 401
    }

    override fun isBlocked(context: Context): Boolean = AuthManager.INSTANCE.isBlocked(userKey)

    fun onLoginResult(resultCode: Int, listener: ILoginResultListener?) {
        // Zero means success. A success while the flag is false does nothing at all, and the
        // listener is not called.
        if (resultCode == 0) {
            if (loginRequested) {
                // Cleared before the follow-up calls, so a repeated success callback skips the
                // whole chain.
                loginRequested = false
                LoginHelper.performLogin(resultCode, listener)
                // An empty string is passed when there is no account manager, account or bduss.
                AppStateManager.getInstance().setLoggedIn(true, LoginHelper.getAccountManager()?.boxAccount?.bduss ?: "")
                PushManager.getInstance().init()
                reportLoginEvent()
                SyncManager.refresh()
            }
        } else {
            // Failure codes go straight to the caller; a null listener drops them silently.
            listener?.onResult(resultCode)
        }
    }

    fun onLoginResultWithActivity(activity: Activity, resultCode: Int, listener: ((Activity, Int) -> Unit)) {
        if (resultCode == 0) {
            if (loginRequested) {
                loginRequested = false
                LoginHelper.performLoginForActivity(activity, resultCode, listener)
                AppStateManager.getInstance().setLoggedIn(true, LoginHelper.getAccountManager()?.boxAccount?.bduss ?: "")
                PushManager.getInstance().init()
                reportLoginEvent()
                SyncManager.refresh()
            }
        } else {
            // Failures skip the loading dialog and bridge request and reach the caller's callback
            // right away.
            listener.invoke(activity, resultCode)
        }
    }

    fun reportLoginEvent() {
        val event = JSONObject()
        // The login type is always the fixed string "1" here, whichever path triggered the login.
        event.put("login_type", "1")
        StatsReporter.report("7553", type = "login", source = "system", page = "login", ext = event)
    }
}
