/*
 * Hosts a full-screen login page. A FullScreenLoginView built in initView reports user actions
 * through loginStatusListener, which builds LoginParams and hands them to the account manager's
 * combineLogin. The status code from each started login is routed through handleLoginResult: -2,
 * -1 and 0 lead to the cancel, failure and success handlers, which report stats and pass the
 * outcome to the result listener held by LoginHelper. Intent extras read in onCreate and
 * onNewIntent decide whether SMS login shows first, whether the back arrow is visible, and which
 * exit animation finish uses. onDestroy swaps the shared result listener for an empty one, so
 * results arriving after destruction are dropped.
 */
package com.baidu.xiaoyan.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.login.auth.LoginHelper
import appcontext.AppContextHolder
import com.baidu.android.app.account.ILoginWithPhoneListener
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import com.baidu.newapp.appframework.BaseActivity
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.searchbox.account.ILoginResultListener
import com.baidu.searchbox.account.component.FullScreenLoginView
import com.baidu.searchbox.account.component.LoginListener
import com.baidu.searchbox.account.data.UserAccountActionItem
import com.baidu.searchbox.account.params.LoginParams
import com.baidu.searchbox.skin.NightModeHelper
import com.baidu.searchbox.widget.TipPopupWidget
import com.wantalk.xiaoyan.R
import app.duplex.log.LogFacade
import account.ConnectionMonitor
import org.json.JSONObject
import stats.SessionStatsReporter
import stats.StatsReporter
import app.image.ToastUtils

class CustomLoginActivity : BaseActivity() {
    private var loginView: FullScreenLoginView? = null
    private var rootView: View? = null
    private var backView: View? = null
    private var logoImage: ImageView? = null

    /**
     * The account manager is looked up on the first getAccountManager call only.
     * LazyThreadSafetyMode.NONE skips locking, so that first access must not race across threads.
     */
    private val accountManagerLazy: Lazy<BoxAccountManager?> = lazy(LazyThreadSafetyMode.NONE) {
        ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE)
    }
    /**
     * Read from the "has_animation" extra, defaulting to true; finish picks its exit transition
     * from it.
     */
    private var hasAnimation: Boolean = true

    private val loginStatusListener = object : LoginListener {
        override fun onLoginSuccess(loginParams: LoginParams) {
            // Captured before the asynchronous login starts, so the callback reports the mode of
            // the request that was actually started.
            val resultLoginMode = loginParams.mLoginMode
            LogFacade.getLogger().d("custom_login", "LoginListener startLogin: $resultLoginMode")
            getAccountManager()?.apply {
                val resultCallback = ILoginResultListener { resultCode ->
                    val subSrc = loginParams.mLoginSrc.subSrc
                    handleLoginResult(resultCode, loginParams, resultLoginMode, subSrc)
                }
                // If getAccountManager returns null, the apply block is skipped: no login starts
                // and no result is ever delivered.
                combineLogin(this@CustomLoginActivity, loginParams, 2, resultCallback)
            }
        }

        override fun onLoginError(
            queryLoginMode: Int,
            queryLoginStyle: Int,
            subSrc: String,
        ) {
            LogFacade.getLogger().d("custom_login", "LoginListener switchLogin: queryLoginMode = $queryLoginMode, queryLoginStyle = $queryLoginStyle, subSrc = $subSrc")
            // Mode 1 with style 0 only switches the view to SMS login and starts nothing. Any
            // other pair builds fresh native params with the requested mode and a source tagged
            // with subSrc.
            if (queryLoginMode == 1 && queryLoginStyle == 0) {
                loginView?.showSmsLogin()
            } else {
                val builder = LoginParams.Builder()
                    .setThirdLogin(false)
                    .setLoginMode(queryLoginMode)
                builder.setLoginSrc(UserAccountActionItem(
                    UserAccountActionItem.UserAccountAction.LOGIN,
                    UserAccountActionItem.UserAccountType.NATIVE,
                    "xiaoyan_custom_login",
                    subSrc)
                )
                val loginParams = builder.build()
                val resultLoginStyle = loginParams.mLoginStyle
                getAccountManager()?.apply {
                    val resultCallback = ILoginResultListener { result ->
                        handleLoginResult(result, loginParams, queryLoginMode, subSrc)
                    }
                    combineLogin(this@CustomLoginActivity, loginParams, 2, resultCallback)
                }
                // The display stat is sent as soon as combineLogin is requested, not when its
                // result comes back.
                StatsReporter.report(type = "display", page = subSrc)
            }
        }

        // Phone login always uses mode 0 and source "message_login". The ILoginWithPhoneListener
        // hands the typed country code and number to the manager and receives the status back.
        override fun onLoginEvent(countryCode: String, phone: String) {
            LogFacade.getLogger().d("custom_login", "LoginListener switchToPwdPageWithPhone: phone = $phone")

            val loginParams = LoginParams.Builder()
                .setThirdLogin(false)
                .setLoginMode(0)
                .setLoginSrc(UserAccountActionItem(
                    UserAccountActionItem.UserAccountAction.LOGIN,
                    UserAccountActionItem.UserAccountType.NATIVE,
                    "xiaoyan_custom_login",
                    "message_login")
                )
                .build()
            val loginListener = object : ILoginWithPhoneListener {
                override fun onResult(loginStatus: Int) {
                    // The status goes through the same mapping as the other paths, for example 0
                    // leads to onLoginSuccess with queryLoginMode 0.
                    handleLoginResult(
                        loginStatus,
                        loginParams,
                        0,
                        "message_login")
                }

                override fun onGetCountryCode(): String {
                    return countryCode
                }

                override fun onGetPhoneNumber(): String {
                    return phone
                }
            }
            getAccountManager()?.apply {
                combineLogin(this@CustomLoginActivity, loginParams, 2, loginListener)
            }
            StatsReporter.report(type = "display", page = "verifycode_page")
        }

        override fun onStyleChanged() {
            // This is skipped until initView has set backView. After that, the arrow shows only
            // while the login view says it can step back.
            if (backView != null) {
                backView?.visibility =
                    if (loginView?.isBackSupport() == true) View.VISIBLE else View.GONE
            }
        }

        private fun handleLoginResult(
            resultCode: Int,
            loginParams: LoginParams,
            queryLoginMode: Int,
            subSrc: String,
        ) {
            // Codes other than -2, -1 and 0 match no branch, so the LoginHelper result listener is
            // not called for them.
            when (resultCode) {
                -2 -> onLoginCancel(
                    loginParams.mLoginMode,
                    loginParams.mLoginStyle,
                    queryLoginMode,
                    subSrc)
                -1 -> onLoginFailure(
                    loginParams.mLoginMode,
                    loginParams.mLoginStyle,
                    queryLoginMode,
                    subSrc)
                0 -> onLoginSuccess(
                    loginParams.mLoginMode,
                    loginParams.mLoginStyle,
                    queryLoginMode,
                    subSrc)
            }
        }

        private fun onLoginCancel(resultLoginMode: Int, queryLoginStyle: Int, queryLoginMode: Int,
                                  subSrc: String) {
            LogFacade.getLogger().d("custom_login", "LoginListener onCancel: resultLoginMode = $resultLoginMode, queryLoginStyle = $queryLoginStyle, queryLoginMode = $queryLoginMode, subSrc = $subSrc")
            // The cancel is forwarded as -2 together with this activity.
            LoginHelper.getResultListener().invoke(this@CustomLoginActivity, -2)
        }

        private fun onLoginFailure(resultLoginMode: Int, queryLoginStyle: Int, queryLoginMode: Int,
                                   subSrc: String) {
            // The failure stat with {"result":"fail"} is sent before the mode check, so it is
            // recorded even when the page falls back to SMS login.
            val result = JSONObject()
            result.putOpt("result", "fail")
            StatsReporter.report(type = "show", source = subSrc, page = "log_in_result", ext = result)
            LogFacade.getLogger().d("custom_login", "LoginListener onFailure: resultLoginMode = $resultLoginMode, queryLoginStyle = $queryLoginStyle, queryLoginMode = $queryLoginMode, subSrc = $subSrc")
            // These failure codes fall back to the SMS login page
            when (resultLoginMode) {
                // The branch depends on loginParams.mLoginMode. Modes 12 to 14 show a check-error
                // toast and then call onLoginError(1, 0, ...), which takes the SMS branch. For
                // example, mode 13 gives a toast, then showSmsLogin, and the result listener is
                // not called.
                12,
                13,
                14 -> {
                    ToastUtils.show(AppContextHolder.getAppContext(), R.string.login_with_phone_check_error)
                    onLoginError(
                        1,
                        0,
                        "carrier_login",
                    )
                }
                // Mode 15 shows the invalid-phone toast and falls back to SMS login the same way.
                // "pass_login" is only logged there, because the SMS branch does not use subSrc.
                15 -> {
                    ToastUtils.show(AppContextHolder.getAppContext(), R.string.login_with_phone_invalid)
                    onLoginError(
                        1,
                        0,
                        "pass_login",
                    )
                }
                else -> {
                    // Every other mode reports -1 to the result listener.
                    LoginHelper.getResultListener().invoke(this@CustomLoginActivity, -1)
                }
            }
        }

        private fun onLoginSuccess(resultLoginMode: Int, queryLoginStyle: Int, queryLoginMode: Int,
                                   subSrc: String) {
            // The success stat, session report and listener call happen only while the network is
            // connected. Otherwise this method does nothing.
            if (ConnectionMonitor.instance.isNetWorkConnected) {
                val result = JSONObject()
                result.putOpt("result", "success")
                StatsReporter.report(type = "show", source = subSrc, page = "log_in_result", ext = result)
                LogFacade.getLogger().d(
                    "custom_login",
                    "LoginListener onSuccess: resultLoginMode = $resultLoginMode, queryLoginStyle = $queryLoginStyle, queryLoginMode = $queryLoginMode, subSrc = $subSrc")
                SessionStatsReporter.onLoginSuccess()
                // The flag is set before the listener runs, so the listener already sees the login
                // as in progress.
                LoginHelper.loginInProgress = true
                LoginHelper.getResultListener().invoke(this@CustomLoginActivity, 0)
            }
        }
    }

    /**
     * When true, the first back press finishes the page instead of starting the two-press exit.
     */
    private var backToLastPage: Boolean = false
    /**
     * Time in milliseconds of the last press that showed the exit toast. Starting at 0 makes the
     * first press always show the toast.
     */
    private var lastBackPressTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_custom_layout)

        setImmersionEnabled(true)
        initStyles()

        hasAnimation = intent.getBooleanExtra("has_animation", true)
        // Low-end devices get no enter animation but keep the slide-out exit.
        if (DeviceUtils.isLowEndDevice(baseContext)) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom)
        } else {
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        }

        // initView must run before checkIntent, because loginView and backView stay null until
        // then and the ?. calls would silently do nothing.
        initView()
        checkIntent(intent)
    }

    fun checkIntent(intent: Intent?) {
        LogFacade.getLogger().d("custom_login", "CustomLoginActivity checkIntent: intent = $intent")
        // loginType is a nullable Int. A null intent gives null and falls through to
        // initLoginInfo.
        val loginType = intent?.getIntExtra("login_type", 0)
        if (loginType == 1) {
            loginView?.showSmsLogin()
        } else {
            loginView?.initLoginInfo()
        }

        // Both branches set the field and the visibility, because onNewIntent reuses this instance
        // and earlier values must be overwritten.
        val backToLastPage = intent?.getBooleanExtra("back_to_last_page", false) ?: false
        if (backToLastPage) {
            this.backToLastPage = true
            backView?.visibility = View.VISIBLE
        } else {
            this.backToLastPage = false
            backView?.visibility = View.GONE
        }

        // Re-read here so that a new intent can change the exit animation.
        hasAnimation = intent?.getBooleanExtra("has_animation", true) ?: true
    }

    fun initStyles() {
        val tipPopupWidget = TipPopupWidget(this)
        // The primary popup config takes focus and the secondary one does not. Neither can be
        // cancelled or dismissed by an outside touch.
        val primaryTip = TipPopupWidget.Config.TipPopupBuilder().apply {
            setCancelable(false).setOutsideTouchable(false).setFocusable(true)
        }

        val secondaryTip = TipPopupWidget.Config.TipPopupBuilder().apply {
            setCancelable(false).setOutsideTouchable(false).setFocusable(false)
        }

        tipPopupWidget.config = primaryTip.build()
        tipPopupWidget.secondaryConfig = secondaryTip.build()

        applyWidget(tipPopupWidget)
    }

    fun getAccountManager(): BoxAccountManager? {
        return accountManagerLazy.value
    }

    override fun onNightModeChanged(isNightModel: Boolean) {
        LogFacade.getLogger().d("custom_login", "CustomLoginActivity onNightModeChanged: $isNightModel")
        applyNightMode(isNightModel)
    }

    fun applyNightMode(isNightModel: Boolean) {
        // The `!!` requires initView to have set rootView and backView first, otherwise this
        // throws.
        rootView?.setBackgroundColor(ContextCompat.getColor(rootView?.context!!, R.color.logu_page_bg))
        loginView?.applyTheme(isNightModel)
        backView?.background = ContextCompat.getDrawable(backView?.context!!, R.drawable.ic_common_back_white)
        logoImage?.setImageResource(R.drawable.login_header_logo)
    }

    override fun onBackPressed() {
        // The login view consumes back first, for example to return to the previous login style.
        if (loginView?.onBackPressed() == true) {
            LogFacade.getLogger().d("custom_login", "CustomLoginActivity onBackPressed: back to last login style")
            return
        }

        if (backToLastPage) {
            LogFacade.getLogger().d("custom_login", "CustomLoginActivity onBackPressed: backToLastPage")
            finish()
            return
        }

        // A second back press within two seconds leaves the page
        val curTime = System.currentTimeMillis()
        // Example: last is 0, a press at 10000 ms shows the toast and sets last to 10000. A press
        // at 11500 gives a difference of 1500, which is at most 2000, so the page finishes. A
        // press at 12500 instead gives 2500, so the toast shows again and the timer resets.
        if (curTime - lastBackPressTime > 2 * 1000) {
            lastBackPressTime = curTime
            ToastUtils.show(this, R.string.logu_activity_exit)
            LogFacade.getLogger().d("custom_login", "CustomLoginActivity onBackPressed: showToast")
        } else {
            LogFacade.getLogger().d("custom_login", "CustomLoginActivity onBackPressed: finish")
            finish()
        }
    }

    override fun finish() {
        super.finish()
        if (hasAnimation) {
            // The transition is set after super.finish. When hasAnimation is false, 0,0 closes the
            // page with no animation.
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        } else {
            overridePendingTransition(0, 0)
        }
    }

    override fun onResume() {
        LogFacade.getLogger().d("custom_login", "CustomLoginActivity onResume: ")
        super.onResume()
        // The login view is told the soft input is shown on every resume, and hidden on every
        // pause below.
        loginView?.onSoftInputShown()
    }

    override fun onPause() {
        LogFacade.getLogger().d("custom_login", "CustomLoginActivity onPause: ")
        super.onPause()
        loginView?.onSoftInputHidden()
    }

    override fun onDestroy() {
        LogFacade.getLogger().d("custom_login", "CustomLoginActivity onDestroy: ")
        super.onDestroy()
        loginView?.release()
        // Installed after releasing the view, so later login results invoke a no-op instead of
        // this destroyed activity.
        LoginHelper.setResultListener { _, _ -> }
    }

    override fun onNewIntent(intent: Intent?) {
        LogFacade.getLogger().d("custom_login", "CustomLoginActivity onNewIntent: ")
        super.onNewIntent(intent)
        checkIntent(intent)
    }

    fun initView() {
        rootView = findViewById(R.id.login_root)

        val logoContainer = findViewById<ViewGroup>(R.id.login_header_container)
        val containerLps = logoContainer.layoutParams as FrameLayout.LayoutParams
        // The top margin equals the status bar height, so the header sits below the status bar
        // while immersion is enabled in onCreate.
        containerLps.topMargin = ScreenInfo.getStatusBarHeight()
        logoContainer.layoutParams = containerLps

        val commonBack = findViewById<View>(R.id.common_back)
        // Hidden until checkIntent reads the "back_to_last_page" extra.
        commonBack.visibility = View.GONE
        commonBack.setOnClickListener {
            onBackPressed()
        }
        backView = commonBack

        // The view receives loginStatusListener, and it fills the whole body container.
        loginView = FullScreenLoginView(this, loginStatusListener)
        val lps = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT)
        findViewById<ViewGroup>(R.id.login_body_root).addView(loginView, lps)

        // The theme is applied once from the current mode. Later changes arrive through
        // onNightModeChanged.
        applyNightMode(NightModeHelper.isNightMode())
    }
}
