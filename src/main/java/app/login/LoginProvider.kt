/*
 * Sign-in contract: the login state and user key, ways to start a login, and checks on a response
 * status or a blocked account.
 */
package app.login

import android.app.Activity
import android.content.Context
import com.baidu.searchbox.account.ILoginResultListener

/**
 * Signs the user in and out. startLoginActivity opens the login page; its callback gets the page and
 * 0 on success, another code otherwise.
 */
interface LoginProvider {
    val isLoggedIn: Boolean

    val userKey: String?

    fun loginFromSource(context: Context, source: String)

    fun startLoginActivity(
        context: Context,
        loginType: Int,
        backToLastPage: Boolean,
        loginDirect: Boolean,
        hasAnimation: Boolean,
        finishCaller: Boolean,
        source: String?,
        callback: (Activity, Int) -> Unit
    )

    fun loginWithListener(listener: ILoginResultListener?)

    /**
     * statusCode is nullable, so each implementation decides how a missing status is judged.
     */
    fun isUnauthorized(statusCode: Int?): Boolean

    /** Whether the signed-in account is on the server's black list (its check after sign-in refused it). */
    fun isBlocked(context: Context): Boolean
}
