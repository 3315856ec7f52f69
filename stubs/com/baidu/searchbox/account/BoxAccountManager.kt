/*
 * Stand-in for the host account manager (com.baidu.searchbox.account.BoxAccountManager), fetched
 * through the host's ServiceManager. It starts signed out and signs a user in locally with the phone
 * number typed into the app's login page: each number gets one user key, and the session is kept in
 * the host's preferences, so it lasts across launches until logout. The auto-login page that a
 * passlogin link asks for signs its user in the same way, locally. Login-status listeners hear each
 * sign-in and logout. Its one-key login signs in the number that the phone's SIM reports (no carrier
 * is asked); it offers no shared-account login (no other app here) and has none of the SDK's own
 * login pages.
 */
package com.baidu.searchbox.account

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import app.login.history.BoxOneKeyLoginResult
import com.baidu.android.app.account.AccountContextHolder
import com.baidu.android.app.account.AccountInfo
import com.baidu.android.app.account.ILoginWithPhoneListener
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.pyramid.runtime.service.ServiceReference
import com.baidu.searchbox.account.params.LoginParams
import com.baidu.searchbox.account.params.LogoutParams
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class BoxAccountManager {
    private val prefs: SharedPreferences
        get() = AccountContextHolder.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val handler = Handler(Looper.getMainLooper())
    private val telephony: TelephonyManager?
        get() = AccountContextHolder.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    private val statusListeners = CopyOnWriteArrayList<IAccountStatusChangedListener>()

    fun isLogin(type: Int): Boolean = !prefs.getString(KEY_BDUSS, null).isNullOrEmpty()

    val boxAccount: BoxAccount?
        get() = if (isLogin(0)) {
            BoxAccount(prefs.getString(KEY_UK, "")!!, prefs.getString(KEY_BDUSS, "")!!, prefs.getString(KEY_NICKNAME, "")!!)
        } else {
            null
        }

    /**
     * Signs in with what [listener] supplies, with the user and password that the auto-login page
     * in [LoginParams.combineLoginUrl] carries, or (one-key mode) with the SIM's number, and reports 0, -1 (refused) or -2 (cancelled). Only
     * these are done here; the SDK's own pages for the other ways are not, so they end cancelled.
     */
    fun combineLogin(context: Context, params: LoginParams, type: Int, listener: ILoginResultListener?) {
        val result = when {
            listener is ILoginWithPhoneListener -> signInWithPhone(listener.onGetCountryCode(), listener.onGetPhoneNumber())
            !params.combineLoginUrl.isNullOrEmpty() -> signInWithAutoLoginPage(Uri.parse(params.combineLoginUrl))
            params.mLoginMode == ONE_KEY_LOGIN_MODE -> simNumber()?.let { signInWithPhone("0086", it) } ?: RESULT_FAIL
            else -> RESULT_CANCEL
        }
        handler.post { listener?.onResult(result) }
    }

    /** The auto-login page signs its user in locally; a page without user or password refuses. */
    private fun signInWithAutoLoginPage(page: Uri): Int {
        val user = page.getQueryParameter("user")
        if (user.isNullOrBlank() || page.getQueryParameter("password").isNullOrEmpty()) return RESULT_FAIL
        signIn("uk_of_user_$user", user)
        return RESULT_SUCCESS
    }

    private fun signInWithPhone(countryCode: String?, phone: String?): Int {
        val number = phone?.trim().orEmpty()
        val valid = if (countryCode == null || countryCode.trimStart('+', '0') == "86") {
            number.matches(Regex("1\\d{10}"))
        } else {
            number.matches(Regex("\\d{6,15}"))
        }
        if (!valid) return RESULT_FAIL
        // the nickname shows the number with its middle digits hidden
        signIn("uk_of_${countryCode.orEmpty()}_$number", masked(number))
        return RESULT_SUCCESS
    }

    private fun masked(number: String) = if (number.length > 7) number.replaceRange(3, number.length - 4, "****") else number

    /** Starts a session for the user kept under [ukKey] (one user key each). */
    private fun signIn(ukKey: String, nickname: String) {
        val uk = prefs.getString(ukKey, null) ?: UUID.randomUUID().toString().replace("-", "")
        val wasLogin = isLogin(0)
        prefs.edit().putString(ukKey, uk).putString(KEY_UK, uk).putString(KEY_NICKNAME, nickname)
            .putString(KEY_BDUSS, UUID.randomUUID().toString()).apply()
        notifyLoginStatusChanged(wasLogin, true)
    }

    /** Logout: the session ends; the number keeps its user key. */
    fun i(params: LogoutParams) {
        val wasLogin = isLogin(0)
        prefs.edit().remove(KEY_UK).remove(KEY_BDUSS).remove(KEY_NICKNAME).apply()
        if (wasLogin) notifyLoginStatusChanged(true, false)
    }

    /** The host's half-screen login panel is not here: it answers 0 when signed in, else cancelled. */
    fun d(activity: Activity?, params: LoginParams?, listener: ILoginResultListener?) {
        val result = if (isLogin(0)) RESULT_SUCCESS else RESULT_CANCEL
        handler.post { listener?.onResult(result) }
    }

    /**
     * The one-key info of the phone's SIM: its number (middle digits hidden) and carrier, when the SIM
     * reports a mobile number; else none. No carrier is asked.
     */
    fun getOneKeyLoginInfo(useCache: Boolean, callback: (BoxOneKeyLoginResult?) -> Unit) {
        val result = simNumber()?.let {
            BoxOneKeyLoginResult().apply {
                resultCode = 0
                encryptPhoneNum = masked(it)
                operatorType = telephony?.simOperator
                title = telephony?.simOperatorName
                agreementName = telephony?.simOperatorName
                loginMode = ONE_KEY_LOGIN_MODE
            }
        }
        handler.post { callback(result) }
    }

    /** The SIM's mobile number (11 digits, without the country code), or null. */
    private fun simNumber(): String? {
        val line = try {
            telephony?.line1Number
        } catch (e: SecurityException) {
            null
        }
        return line?.replace(Regex("[\\s-]"), "")?.removePrefix("+86")?.takeIf { it.matches(Regex("1\\d{10}")) }
    }

    /** No other app shares an account here. */
    fun getShareLoginInfo(callback: (AccountInfo?) -> Unit, timeoutMillis: Long) {
        handler.post { callback(null) }
    }

    fun addLoginStatusChangedListener(listener: IAccountStatusChangedListener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener)
        }
    }

    fun removeLoginStatusChangedListener(listener: IAccountStatusChangedListener) {
        statusListeners.remove(listener)
    }

    /** Tells every listener that the signed-in state went from [oldStatus] to [newStatus]. */
    private fun notifyLoginStatusChanged(oldStatus: Boolean, newStatus: Boolean) {
        handler.post { statusListeners.forEach { it.onLoginStatusChanged(oldStatus, newStatus) } }
    }

    companion object {
        @JvmField
        val SERVICE_REFERENCE = ServiceReference("account", "box_account_manager")

        const val RESULT_SUCCESS = 0
        const val RESULT_FAIL = -1
        const val RESULT_CANCEL = -2

        /** The login mode of the carrier one-key login. */
        const val ONE_KEY_LOGIN_MODE = 12

        private const val PREFS_NAME = "host_box_account"
        private const val KEY_UK = "uk"
        private const val KEY_BDUSS = "bduss"
        private const val KEY_NICKNAME = "nickname"

        init {
            ServiceManager.registerService(SERVICE_REFERENCE) { BoxAccountManager() }
        }
    }
}
