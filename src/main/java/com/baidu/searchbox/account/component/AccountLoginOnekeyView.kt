/*
 * Renders a carrier one-key login panel on top of AccountLoginCustomView: getRootLayoutRes names
 * the layout, initViews looks up its child views, and applyTheme colours them. A caller sets
 * loginResult, which supplies both the login mode used when the main button is pressed and the
 * operator agreement name and URL merged into the protocol text and link map. Clicks never log in
 * directly: each one reports a carrier_login statistics event and then hands either LoginParams or
 * fixed error codes to loginListener.
 */
package com.baidu.searchbox.account.component

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.android.app.account.AccountContextHolder
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.searchbox.account.data.UserAccountActionItem
import com.baidu.searchbox.account.params.LoginParams
import com.baidu.searchbox.http.HttpManager
import logging.Logger
import app.login.history.BoxOneKeyLoginResult
import org.json.JSONObject
import runtime.AppContextHolder
import statistics.StatisticsReporter
import app.support.EditTextStyler
import toast.ToastUtils

class AccountLoginOnekeyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AccountLoginCustomView(context, attrs, defStyleAttr) {

    // 自定义 视图
    private var iconContainer: ViewGroup? = null
    /**
     * Both stroke text views get the same setup in initViews and the same theme text colour in
     * applyTheme.
     */
    private var changeLoginTypeTextView: StrokePaddingTextView? = null
    private var operatorTextView: StrokePaddingTextView? = null // 操作区域
    private var descriptionText: TextView? = null

    private var iconViews = mutableListOf<ImageView>()

    /**
     * Read only when a click or the protocol text needs it, so it must be assigned before then;
     * while null, a login tap stops after its checks and report, and the agreement name is blank.
     */
    var loginResult: BoxOneKeyLoginResult? = null

    /**
     * Each view is null-guarded, so a call before initViews leaves those views untouched instead
     * of failing.
     */
    override fun applyTheme() {
        changeLoginTypeTextView?.let {
            it.setTextColor(ContextCompat.getColor(it.context, R.color.xiaoyan_account_theme_text))
        }
        operatorTextView?.let {
            it.setTextColor(ContextCompat.getColor(it.context, R.color.xiaoyan_account_theme_text))
        }
        descriptionText?.let {
            it.setTextColor(ContextCompat.getColor(it.context, R.color.xiaoyan_account_theme_text_color4))
        }

        if (iconContainer != null && iconViews.isNotEmpty()) {
            // 设置 Icon
            iconViews.forEach {
                it.setImageResource(R.drawable.xiaoyan_account_theme_protocol_checkbox)
            }
        }
    }

    override fun getRootLayoutRes(): Int {
        return R.layout.xiaoyan_account_component_login_onekey
    }

    /**
     * Styling runs before the stroke effect for both text views, so they end up with the same
     * look.
     */
    override fun initViews() {
        changeLoginTypeTextView = findViewById<StrokePaddingTextView>(R.id.change_login_type_view).apply {
            EditTextStyler.applyStyle(this)
            setStrokeEffect(true) // 开启描边效果
        }

        operatorTextView = findViewById<StrokePaddingTextView>(R.id.operator_view).apply {
            EditTextStyler.applyStyle(this)
            setStrokeEffect(true) // 开启描边效果
        }

        iconContainer = findViewById(R.id.icon_container)
        descriptionText = findViewById(R.id.description_text)
    }

    override fun bindChangeLoginTypeListener() {
        changeLoginTypeView.setOnClickListener {
            val logContent = JSONObject()
            logContent.putOpt("click_position", "switch_login")
            StatisticsReporter.report("click", "carrier_login", null, logContent)
            Logger.getInstance().d("custom_login", "AccountLoginOnekeyView click changeLoginTypeView")
            // The switch is not done here: after reporting, the view passes fixed codes plus the
            // carrier_login tag to loginListener.onLoginError.
            loginListener?.onLoginError(1, 0, "carrier_login")
        }
    }

    override fun bindOperatorListener() {
        // Checks run in the order agreement, network, report, so a tap with the agreement unticked
        // or no connection is neither reported nor forwarded; comparing with false means a null
        // agreementIntercept lets the tap through.
        operatorView.setOnClickListener {
            // 校验是否选中协议
            if (agreementIntercept?.across(1) == false) {
                Logger.getInstance().d("custom_login", "AccountLoginOnekeyView click operatorView: no agreement")
                return@setOnClickListener
            }

            // 校验是否联网
            if (!HttpManager.getDefault(AccountContextHolder.getContext()).isNetWorkConnected()) {
                // Shows the no-connection toast and stops before any statistics event is sent.
                ToastUtils.showToast(AppContextHolder.getAppContext(), R.string.account_network_no_connection_toast_text)
                Logger.getInstance().d("custom_login", "AccountLoginOnekeyView click operatorView: no network")
                return@setOnClickListener
            }

            val logContent = JSONObject()
            logContent.putOpt("click_position", "go_login")
            StatisticsReporter.report("click", "carrier_login", null, logContent)
            Logger.getInstance().d("custom_login", "AccountLoginOnekeyView click operatorView: ")

            // 开启一键登录
            loginResult?.let { result ->
                val builder = LoginParams.Builder()
                    .setThirdLogin(false)
                    .setLoginMode(result.loginMode)
                    .setNeedUserSetting(false)
                    .setLoginSrc(UserAccountActionItem(UserAccountActionItem.UserAccountAction.LOGIN, UserAccountActionItem.UserAccountType.NATIVE,
                        "xiaoyan_custom_login", "carrier_login"))
                    .setLoginViewType(3)
                // The params go to loginListener.onLoginSuccess rather than starting a login here,
                // with the mode taken from loginResult, view type 3 and no user-setting step.
                val params = builder.build()
                // Turns off the loading dialog for this login and tags the entrance as the
                // personal page.
                params.needLoadingDialog = false
                params.loginEntrance = AccountBaseComponent.PERSONAL_PAGE
                loginListener?.onLoginSuccess(params)
            }
        }
    }

    override fun getProtocolMap(): MutableMap<String, String> {
        // Works on a copy of the base map; an agreeText equal to an existing key replaces that
        // entry, and a missing agreeUrl is stored as an empty string.
        val originProtocolMap = super.getProtocolMap().toMutableMap()
        loginResult?.let { result ->
            result.agreeText?.let { operator ->
                originProtocolMap[operator] = result.agreeUrl ?: ""
            }
        }

        return originProtocolMap
    }

    /**
     * 获取登录协议文案
     *
     * @return 文案
     */
    override fun getAgreementText(): String {
        // Fills the resource placeholder with the operator agreement name, passing an empty string
        // when loginResult or its agreeText is null so the format call always gets an argument.
        return context.getString(R.string.login_page_protocol_new, loginResult?.agreeText ?: "")
    }

}
