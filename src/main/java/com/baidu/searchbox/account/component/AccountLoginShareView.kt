/*
 * Renders a shared-account login panel on top of AccountLoginCustomView, driven by an AccountInfo
 * the caller places in shareLoginInfo. getRootLayoutRes names the layout, initViews finds the
 * avatar, name, source text and switch icon and wires the switch click, and applyTheme styles them
 * with a circular bordered avatar and theme colours. When the main button is pressed, the app and
 * display name from shareLoginInfo are copied into LoginParams. Every click reports a pass_login
 * statistics event and then passes either those params or fixed error codes to loginListener
 * instead of performing the login itself.
 */
package com.baidu.searchbox.account.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.android.app.account.AccountContextHolder
import com.baidu.android.app.account.AccountInfo
import com.baidu.newapp.base.widget.StrokePaddingTextView
import com.baidu.searchbox.account.data.UserAccountActionItem
import com.baidu.searchbox.account.params.LoginParams
import com.baidu.searchbox.http.HttpManager
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import logging.Logger
import org.json.JSONObject
import runtime.AppContextHolder
import statistics.StatisticsReporter
import toast.ToastUtils

class AccountLoginShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AccountLoginCustomView(context, attrs, defStyleAttr) {

    // 自定义 视图
    private var avatarContainer: View? = null
    private var avatarView: SimpleDraweeView? = null // 头像
    /**
     * Gets only the stroke effect in initViews, with no further styling there; its colour comes
     * from applyTheme.
     */
    private var titleText: StrokePaddingTextView? = null // 文案
    private var descriptionText: TextView? = null
    /**
     * Also serves as the account-switch button, because its click listener is attached in
     * initViews rather than in a bind method.
     */
    private var switchIcon: ImageView? = null

    /**
     * Must be set before the login button is tapped; while null, a tap passes the checks and is
     * reported but no params are built or forwarded.
     */
    var shareLoginInfo: AccountInfo? = null

    /**
     * Each view is null-guarded, so a call before initViews leaves that view untouched.
     */
    override fun applyTheme() {
        avatarContainer?.let {
            it.background = ContextCompat.getDrawable(it.context, R.drawable.xiaoyan_account_theme_rectangle_unshadow)
        }
        avatarView?.let {
            val borderColor = ContextCompat.getColor(it.context, R.color.xiaoyan_account_theme_white)
            // The dimension resource gives whole pixels, which are converted to Float because
            // setBorder takes a float width.
            val borderWidth = it.resources.getDimensionPixelSize(R.dimen.account_mainpage_avatar_padding).toFloat() // 使用dp资源
            // asCircle clips the avatar to a circle, and the border colour and width are set on
            // that same params object before it is put on the view's hierarchy.
            val roundingParams = RoundingParams.asCircle().apply {
                setBorder(borderColor, borderWidth)
            }
            (it.hierarchy as GenericDraweeHierarchy).let { hierarchy ->
                hierarchy.roundingParams = roundingParams
            }
        }
        titleText?.let {
            it.setTextColor(ContextCompat.getColor(it.context, R.color.xiaoyan_account_theme_text))
        }
        descriptionText?.let {
            it.setTextColor(ContextCompat.getColor(it.context, R.color.xiaoyan_account_theme_text_color3))
        }
        // Swaps the switch icon to the themed expand drawable.
        switchIcon?.setImageResource(R.drawable.xiaoyan_account_theme_expand)
    }

    override fun getRootLayoutRes(): Int {
        return R.layout.xiaoyan_account_component_login_share
    }

    override fun initViews() {
        avatarContainer = findViewById(R.id.avatar_container)
        avatarView = findViewById(R.id.user_avatar)

        titleText = findViewById<StrokePaddingTextView>(R.id.user_name).apply {
            setStrokeEffect(true) // 开启描边效果
        }
        descriptionText = findViewById(R.id.share_from)
        switchIcon = findViewById<ImageView>(R.id.share_switch_acc).apply {
            setOnClickListener {
                val logContent = JSONObject()
                logContent.putOpt("click_position", "switch_account")
                StatisticsReporter.report("click", "pass_login", null, logContent)
                Logger.getInstance().d("custom_login", "AccountLoginShareView click userSwitch: ")
                // The codes (0, 2, pass_login_account) differ from those sent by
                // bindChangeLoginTypeListener (1, 0, pass_login), so the listener can tell an
                // account switch from a login-type switch.
                loginListener?.onLoginError(0, 2, "pass_login_account")
            }
        }
    }

    override fun bindChangeLoginTypeListener() {
        changeLoginTypeView.setOnClickListener {
            val logContent = JSONObject()
            logContent.putOpt("click_position", "switch_login")
            StatisticsReporter.report("click", "pass_login", null, logContent)
            Logger.getInstance().d("custom_login", "AccountLoginShareView click changeLoginTypeView: ")
            // The switch is not done here: after reporting, the view hands fixed codes and the
            // pass_login tag to loginListener.onLoginError.
            loginListener?.onLoginError(1, 0, "pass_login")
        }
    }

    override fun bindOperatorListener() {
        // Checks run in the order agreement, network, report, so a tap with the agreement unticked
        // or no connection is neither reported nor forwarded; comparing with false means a null
        // agreementIntercept lets the tap through.
        operatorView.setOnClickListener {
            // 校验是否选中协议
            if (agreementIntercept?.across(1) == false) {
                Logger.getInstance().d("custom_login", "AccountLoginShareView click operatorView: no agreement")
                return@setOnClickListener
            }

            // 校验是否联网
            if (!HttpManager.getDefault(AccountContextHolder.getContext()).isNetWorkConnected()) {
                // Shows the no-connection toast and stops before any statistics event is sent.
                ToastUtils.showToast(AppContextHolder.getAppContext(), R.string.account_network_no_connection_toast_text)
                Logger.getInstance().d("custom_login", "AccountLoginShareView click operatorView: no network")
                return@setOnClickListener
            }

            val logContent = JSONObject()
            logContent.putOpt("click_position", "go_login")
            StatisticsReporter.report("click", "pass_login", null, logContent)
            Logger.getInstance().d("custom_login", "AccountLoginShareView click operatorView: ")

            // The login mode is the fixed 15 rather than coming from the data object, while the
            // share app and display name from shareLoginInfo identify the account.
            shareLoginInfo?.let { shareInfo ->
                val builder = LoginParams.Builder()
                    .setThirdLogin(false)
                    .setLoginMode(15)
                    .setLoginSrc(
                        UserAccountActionItem(
                            UserAccountActionItem.UserAccountAction.LOGIN, UserAccountActionItem.UserAccountType.NATIVE,
                            "xiaoyan_custom_login", "pass_login"
                        )
                    ).setShareLoginApp(shareInfo.app)
                    .setShareLoginDisplayname(shareInfo.displayname)
                    .setLoginViewType(3)
                // Only the entrance and needShareConfirm are changed after build;
                // needLoadingDialog keeps whatever value LoginParams gives it.
                val params = builder.build()
                params.loginEntrance = AccountBaseComponent.PERSONAL_PAGE
                params.needShareConfirm = false
                // The finished params go to loginListener.onLoginSuccess, which receives them in
                // place of a login being started here.
                loginListener?.onLoginSuccess(params)
            }
        }
    }
}
