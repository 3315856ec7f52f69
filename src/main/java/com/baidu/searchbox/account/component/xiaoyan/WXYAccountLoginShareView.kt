/*
 * Shows a share-login screen built from an account that is already known, with its avatar, display
 * name and app name, and passes login parameters for that account to the listener when the login
 * button is pressed. show() stores an AccountInfo, and the login click reads it, so a click before
 * show() passes nothing on. A login click first checks the agreement, then the network, then sends
 * a stats report, and only then builds parameters with a fixed login mode and the account's app
 * and display names. The switch button reports under pass_login and signals the listener through
 * onLoginError.
 */
package com.baidu.searchbox.account.component.xiaoyan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.baidu.android.app.account.AccountContextHolder
import com.baidu.android.app.account.AccountInfo
import com.baidu.searchbox.R
import com.baidu.searchbox.account.component.AccountBaseComponent
import com.baidu.searchbox.account.data.UserAccountActionItem
import com.baidu.searchbox.account.params.LoginParams
import com.baidu.searchbox.http.HttpManager
import com.facebook.drawee.view.SimpleDraweeView
import app.login.history.LoginResult
import stats.StatsReporter
import app.image.ToastUtils
import app.duplex.log.LogFacade
import appcontext.AppContextHolder
import org.json.JSONObject

class WXYAccountLoginShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WXYAccountLoginCustomView(context, attrs, defStyleAttr) {

    private var shareContainer: View? = null
    private var avatarView: SimpleDraweeView? = null
    private var nameView: TextView? = null
    private var descView: TextView? = null

    /**
     * Assigned only in show when it receives an AccountInfo; while null, a login click ends after
     * its stats report.
     */
    private var accountInfo : AccountInfo? = null

    override fun getRootLayoutRes(): Int {
        return R.layout.xiaoyan_account_login_share
    }

    override fun initChangeLoginTypeView() {
        changeLoginTypeView.setOnClickListener {
            val ext = JSONObject().apply {
                putOpt("click_position", "switch_login")
            }
            // 统计：点击其他登录按钮
            StatsReporter.report(type = "click", page = "pass_login", ext = ext)
            LogFacade.getLogger().d("custom_login", "WXYAccountLoginShareView click changeLoginTypeView: ")
            // Switching type is signalled as an error with code 1, 0 and the pass_login tag, which
            // matches the stats page.
            loginListener?.onLoginError(1, 0, "pass_login")
        }
    }

    override fun initOperatorView() {
        operatorView.setOnClickListener {
            // When agreementIntercept is null, intercept is null and the click continues; only a
            // false result blocks it.
            val intercept = agreementIntercept?.across(1)

            // 确保同意协议
            if (intercept != null && !intercept) {
                LogFacade.getLogger().d("custom_login", "WXYAccountLoginShareView click operatorView: no agreement")
                return@setOnClickListener
            }

            val context = AccountContextHolder.getAppContext()
            // The network is checked before the go_login report, so clicks made offline are not
            // counted.
            if (!HttpManager.getDefault(context).isNetWorkConnected) {
                ToastUtils.show(AppContextHolder.getAppContext(), R.string.login_no_network)
                LogFacade.getLogger().d(
                    "custom_login",
                    "WXYAccountLoginShareView click operatorView: no network"
                )
                return@setOnClickListener
            }

            val ext = JSONObject().apply {
                putOpt("click_position", "go_login")
            }
            StatsReporter.report(type = "click", page = "pass_login", ext = ext)

            LogFacade.getLogger().d("custom_login", "WXYAccountLoginShareView click operatorView: ")
            // The login mode is fixed at 15, and the app name and display name of the stored
            // account are carried in the params.
            accountInfo?.let { it ->
                val loginParams = LoginParams.Builder()
                    .setThirdLogin(false)
                    .setLoginMode(15)
                    .setLoginSrc(
                        UserAccountActionItem(
                            UserAccountActionItem.UserAccountAction.LOGIN,
                            UserAccountActionItem.UserAccountType.NATIVE,
                            "xiaoyan_custom_login",
                            "pass_login"
                        )
                    )
                    .setShareLoginApp(it.appName)
                    .setShareLoginDisplayname(it.displayName)
                    .setLoginSource(3)
                    .build()
                loginParams.entrySource = AccountBaseComponent.sEntrySource
                // Set on the built object after build(); entrySource is read from the static field
                // on each click.
                loginParams.shareAutoFinish = false
                loginListener?.onLoginSuccess(loginParams)
            }
        }
    }

    override fun initPhoneInputView() {
        shareContainer = findViewById(R.id.ll_share_data)
        avatarView = findViewById(R.id.iv_avatar)
        nameView = findViewById(R.id.tv_user_name)
        descView = findViewById(R.id.tv_user_desc)
    }

    override fun show(loginResult: LoginResult?) {
        // Results that are not an AccountInfo are ignored, and the views keep their previous
        // content.
        if (loginResult is AccountInfo) {
            accountInfo = loginResult
            avatarView?.setImageURI(loginResult.portrait)
            nameView?.text = loginResult.displayName
            descView?.text = formatAppName(loginResult.appName)
            // Called after accountInfo is stored, so the agreement refresh runs after the new
            // account is in place.
            refreshAgreementView()
        }
    }

    /**
     * Puts the name into the formatted resource string; a null name is formatted as the text
     * "null".
     */
    fun formatAppName(name: String?) : String {
        return context.resources.getString(R.string.xiaoyan_account_login_share_app_name, name)
    }
}
