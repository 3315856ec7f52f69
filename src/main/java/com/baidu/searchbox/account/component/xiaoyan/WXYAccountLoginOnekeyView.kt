/*
 * Shows a one-key login screen that fills its title and masked phone from a carrier login result
 * and, when the login button is pressed, hands login parameters built from that result to the
 * listener. show() must store a BoxOneKeyLoginResult in loginData before a login click can produce
 * parameters, and the agreement text also reads that field. A login click goes through an
 * agreement check, then a network check, then a stats report, and only then builds parameters. The
 * switch button reports its own stats and signals the listener through onLoginError instead of a
 * separate callback.
 */
package com.baidu.searchbox.account.component.xiaoyan

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.util.AttributeSet
import android.widget.TextView
import com.baidu.android.app.account.AccountContextHolder
import com.baidu.searchbox.R
import com.baidu.searchbox.account.component.AccountBaseComponent
import com.baidu.searchbox.account.data.UserAccountActionItem
import com.baidu.searchbox.account.params.LoginParams
import com.baidu.searchbox.http.HttpManager
import app.login.history.BoxOneKeyLoginResult
import app.login.history.LoginResult
import stats.StatsReporter
import app.image.ToastUtils
import app.duplex.log.LogFacade
import appcontext.AppContextHolder
import java.net.URLEncoder
import org.json.JSONObject

/**
 * 一键登录页面
 */
class WXYAccountLoginOnekeyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WXYAccountLoginCustomView(context, attrs, defStyleAttr) {

    /**
     * Assigned only in show when it receives a BoxOneKeyLoginResult; while null, a login click
     * stops after its stats report and the agreement text gets an empty URL and a null name.
     */
    private var loginData: BoxOneKeyLoginResult? = null

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null

    override fun getRootLayoutRes(): Int {
        return R.layout.xiaoyan_account_login_onekey
    }

    override fun initChangeLoginTypeView() {
        changeLoginTypeView.setOnClickListener {
            // 统计：点击其他登录按钮
            val ext = JSONObject().apply {
                putOpt("click_position", "switch_login")
            }
            StatsReporter.report(type = "click", page = "carrier_login", ext = ext)

            LogFacade.getLogger().d("custom_login", "WXYAccountLoginOnekeyView click changeLoginTypeView")
            // Switching login type is signalled as an error with code 1, 0 and the same page tag
            // used in the stats report, and the listener decides what comes next.
            loginListener?.onLoginError(1, 0, "carrier_login")
        }
    }

    override fun initOperatorView() {
        operatorView.setOnClickListener {
            // When agreementIntercept is null, intercept is null and the check below lets the
            // click through; only an explicit false result stops it.
            val intercept = agreementIntercept?.across(1)

            // 确保同意协议
            if (intercept != null && !intercept) {
                LogFacade.getLogger().d("custom_login", "WXYAccountLoginOnekeyView click operatorView: no agreement")
                return@setOnClickListener
            }

            val context = AccountContextHolder.getAppContext()

            // The network check runs before the go_login report, so clicks without a connection
            // are not counted.
            if (!HttpManager.getDefault(context).isNetWorkConnected) {
                ToastUtils.show(AppContextHolder.getAppContext(), R.string.login_no_network)

                LogFacade.getLogger().d(
                    "custom_login",
                    "WXYAccountLoginOnekeyView click operatorView: no network"
                )

                return@setOnClickListener
            }

            val ext = JSONObject().apply {
                putOpt("click_position", "go_login")
            }
            StatsReporter.report(type = "click", page = "carrier_login", ext = ext)

            LogFacade.getLogger().d("custom_login", "WXYAccountLoginOnekeyView click operatorView: ")
            // With no stored result the click ends here without calling the listener, even though
            // it was already reported.
            loginData?.let { it ->
                val builder: LoginParams.Builder = LoginParams.Builder()
                builder.setThirdLogin(false)
                // The login mode comes from the stored one-key result rather than a fixed value.
                builder.setLoginMode(it.loginMode)
                    .setNeedGuideDialog(false)
                    .setLoginSrc(
                        UserAccountActionItem(
                            UserAccountActionItem.UserAccountAction.LOGIN,
                            UserAccountActionItem.UserAccountType.NATIVE,
                            "xiaoyan_custom_login",
                            "carrier_login"
                        )
                    )
                    .setLoginSource(3)

                val loginParams = builder.build()
                // These two fields are set on the built object after build(), so each click
                // creates new params with entrySource read at that moment.
                loginParams.oneKeyAutoFinish = false
                loginParams.entrySource = AccountBaseComponent.sEntrySource
                loginListener?.onLoginSuccess(loginParams)
            }
        }
    }


    /**
     * The format arguments go in order: three wrapped links, the carrier agreement name, then a
     * fourth link; the third link and the name come from loginData, so text built before show has
     * an empty URL and a null name.
     */
    override fun buildAgreementText(activity: Context): Spannable? {
        val name = activity.resources
            .getString(R.string.xiaoyan_account_login_onekey_user_agreement_new,
                "xiaoyan://newbrowse/open?params=" + buildAgreementLink("星河用户协议", "https://passport.example/passport/agreement?adapter=3"),
                "xiaoyan://newbrowse/open?params=" + buildAgreementLink("隐私政策", URLEncoder.encode("https://passport.example/passport/agreement?personal=1&adapter=3", "UTF-8")),
                "xiaoyan://newbrowse/open?params=" + buildAgreementLink("星河用户协议", loginData?.getAgreementUrl() ?:""),
                loginData?.getAgreementName(),
                "xiaoyan://newbrowse/open?params=" + buildAgreementLink("儿童个人信息保护声明", "https://privacy.example/policy/children-privacy-policy/index.html")
            )
        // The safe cast returns null instead of throwing if fromHtml does not give a Spannable.
        return Html.fromHtml(name) as? Spannable
    }

    override fun initPhoneInputView() {
        titleView = findViewById(R.id.tv_title)
        subtitleView = findViewById(R.id.tv_phone)
    }

    /**
     * Results of any other type are ignored, and the earlier data and text stay as they were.
     */
    override fun show(loginResult: LoginResult?) {
        if (loginResult is BoxOneKeyLoginResult) {
            loginData = loginResult
            subtitleView?.text = loginResult.getMaskedPhone()
            titleView?.text = loginResult.title
            // Called after loginData is assigned, so agreement text built from here reads the new
            // result's URL and name.
            refreshAgreementView()
        }
    }
}
