/*
 * Builds a phone-number login panel from an inflated layout, with a phone field and its hint, a
 * next button, a switch-login-type link and an agreement checkbox. Construction inflates the
 * layout, looks up the views, then wires the phone field, the next button and the switch link. A
 * click on the next button passes through the agreement intercept and a network check, then sends
 * the country code and the typed number to loginListener. show rebuilds the agreement text and
 * installs the intercept that blocks that click while the box is unchecked. Subclasses can replace
 * the layout and each init step through open methods.
 */
package com.baidu.searchbox.account.component.xiaoyan

import android.content.Context
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import appcontext.AppContextHolder

import com.baidu.android.app.account.AccountContextHolder
import com.baidu.android.app.account.utils.SoftInputHelper
import com.baidu.sapi2.CoreViewRouter
import com.baidu.sapi2.views.SmsLoginView
import com.baidu.searchbox.R
import com.baidu.searchbox.account.component.AccountAgreementCheckBox
import com.baidu.searchbox.account.component.LoginListener
import com.baidu.searchbox.account.component.WanTalkAgreementCheckBox
import com.baidu.searchbox.http.HttpManager

import app.support.EditTextStyler

import java.net.URLEncoder

import app.duplex.log.LogFacade

import app.login.history.LoginResult

import org.json.JSONObject

import stats.StatsReporter

import app.image.ToastUtils

open class WXYAccountLoginCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    
    private val agreeCheckBox: WanTalkAgreementCheckBox
    val changeLoginTypeView: TextView
    val operatorView: View
    @JvmField
    var phoneInputView: EditText? = null
    @JvmField
    var phoneInputHintView: TextView? = null
    /**
     * Set by the host and invoked by PhoneInputTextWatcher on every edit, including for invalid
     * text.
     */
    var phoneInputViewTextChangeCallback: ((String) -> Unit)? = null
    var loginListener: LoginListener? = null
    /**
     * Null until updateAgreementView runs; while it is null, clicks on the next button skip the
     * agreement check.
     */
    var agreementIntercept: SmsLoginView.PrivacyAgreementIntercept? = null
    /**
     * Nothing in this class changes it, so every login event carries this value.
     */
    private var countryCode: String = "0086"
    private var phoneNumber: String? = null
    
    init {
        // getRootLayoutRes is called during construction, so an override runs before subclass
        // properties are initialized and must not read them.
        LayoutInflater.from(context).inflate(getRootLayoutRes(), this)
        // R.id.agree_checkbox
        agreeCheckBox = findViewById(R.id.agree_checkbox)
        // R.id.tv_change_login_type
        changeLoginTypeView = findViewById(R.id.tv_change_login_type)
        // R.id.btn_next
        operatorView = findViewById(R.id.btn_next)
        // initPhoneInputView disables operatorView, so the lookups above must come first.
        initPhoneInputView()
        initOperatorView()
        initChangeLoginTypeView()
    }
    
    open fun initChangeLoginTypeView() {
        // Each click only logs and reports stats here; the switch itself is left to loginListener,
        // and with no listener nothing else happens.
        changeLoginTypeView.setOnClickListener { _ ->
            val params = JSONObject().apply {
                putOpt("click_position", "switch_login")
            }
            StatsReporter.report(type = "click", page = "message_login", ext = params)
            LogFacade.getLogger().d("custom_login","WXYAccountLoginCustomView click changeLoginTypeView: ")
            loginListener?.onLoginError(16, -1, "account_login")
        }
    }
    
    open fun initOperatorView() {
        operatorView.setOnClickListener { _ ->
            if (agreementIntercept?.across(1) == false) {
                LogFacade.getLogger().d("custom_login","WXYAccountLoginCustomView click operatorView: no agreement")
                return@setOnClickListener
            }
            if (!HttpManager.getDefault(AccountContextHolder.getAppContext()).isNetWorkConnected()) {
                ToastUtils.show(AppContextHolder.getAppContext(), R.string.login_no_network)
                LogFacade.getLogger().d("custom_login","WXYAccountLoginCustomView click operatorView: no network")
                return@setOnClickListener
            }
            // Read at click time, so it holds exactly what the field showed; if the field is
            // absent, the event carries an empty string.
            phoneNumber = phoneInputView?.text?.toString()
            val params = JSONObject().apply {
                putOpt("click_position", "get_verifycode")
            }
            StatsReporter.report(type = "click", page = "message_login", ext = params)
            LogFacade.getLogger().d("custom_login","WXYAccountLoginCustomView click operatorView: ")
            loginListener?.onLoginEvent(countryCode, phoneNumber.orEmpty())
        }
    }
    
    /**
     * Fills the string resource's three placeholders with in-app open links whose params are JSON
     * from buildAgreementLink, then parses the result as HTML; returns null if the parsed text is
     * not Spannable.
     */
    open fun buildAgreementText(context: Context): Spannable? {
        val resources = context.getResources()
        val source = resources.getString(R.string.xiaoyan_account_login_user_agreement,
            "xiaoyan://newbrowse/open?params=" + buildAgreementLink("示例用户协议", "https://passport.example/passport/agreement?adapter=3"),
            "xiaoyan://newbrowse/open?params=" + buildAgreementLink("隐私政策", URLEncoder.encode("https://passport.example/passport/agreement?personal=1&adapter=3", "UTF-8")),
            "xiaoyan://newbrowse/open?params=" + buildAgreementLink("儿童个人信息保护声明", "https://privacy.example/policy/children-privacy-policy/index.html")
        )
        val html = Html.fromHtml(source)
        return html as? Spannable
    }
    
    /**
     * For example, title "T" and url "U" give {"title":"T","url":"U","topbar":"1"}; the JSON is
     * not URL-encoded.
     */
    open fun buildAgreementLink(title: String, url: String): String {
        val json = JSONObject().apply {
            put("title", title)
            put("url", url)
            put("topbar", "1")
        }
        return json.toString()
    }
    
    open fun getRootLayoutRes(): Int {
        return R.layout.xiaoyan_account_login_custom
    }
    
    /**
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one;
     * the keyboard opens 100 ms later.
     */
    fun showKeyboardDelayed() {
        Handler().postDelayed({ SoftInputHelper.showSoftInput(this) }, 100)
    }
    
    open fun initPhoneInputView() {
        operatorView.isEnabled = false
        // If the layout lacks this id, styling, the click listener and the watcher are all skipped
        // and phoneInputView stays null.
        phoneInputView = findViewById<EditText>(R.id.phone_input)?.apply {
            EditTextStyler.style(this)
            setOnClickListener {
                LogFacade.getLogger().d("custom_login", "WXYAccountLoginCustomView click phoneInputView: ")
                focusPhoneInput()
            }
            // The watcher reads operatorView and both input views from this owner;
            // phoneInputHintView is assigned afterwards, so any edit before that finds no hint to
            // update.
            addTextChangedListener(PhoneInputTextWatcher(this@WXYAccountLoginCustomView))
        }
        phoneInputHintView = findViewById(R.id.phone_input_hint)
    }
    
    open fun releaseViewRouter() {
        // Acts on the process-wide CoreViewRouter instance, not on anything held by this view.
        CoreViewRouter.getInstance().release()
    }
    
    /**
     * loginResult is not used here; every call rebuilds the agreement text and replaces the
     * intercept.
     */
    open fun show(loginResult: LoginResult? = null) {
        refreshAgreementView()
    }
    
    fun updateAgreementView() {
        agreeCheckBox.apply {
            checkBoxView.visibility = View.VISIBLE
            visibility = View.VISIBLE
        }
        // Returning false makes clicks on the next button return early, after the unchecked tip
        // has been shown.
        agreementIntercept = SmsLoginView.PrivacyAgreementIntercept {
            if (AccountAgreementCheckBox.isUnchecked(agreeCheckBox)) {
                agreeCheckBox.showUncheckedTip()
                false
            } else {
                true
            }
        }
        agreeCheckBox.apply {
            val agreementText = buildAgreementText(context)
            // The URLSpans stay in place, so taps still reach them; the extra span only changes
            // how the same range is painted.
            agreementText?.let { text ->
                for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
                    // Link spans are drawn in the link color without an underline
                    text.setSpan(object : UnderlineSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = context.resources.getColor(R.color.login_agreement_link)
                            ds.isUnderlineText = false
                        }
                    }, text.getSpanStart(span), text.getSpanEnd(span), 0)
                }
            }
            agreementTextView.apply {
                setText(agreementText)
                // LinkMovementMethod is what lets URLSpans react to taps, and highlight color 0
                // hides the tap highlight.
                highlightColor = 0
                movementMethod = LinkMovementMethod.getInstance()
            }
            checkBoxView?.visibility = View.VISIBLE
            visibility = View.VISIBLE
        }
    }
    
    open fun refreshAgreementView() {
        updateAgreementView()
    }
    
    fun focusPhoneInput() {
        // post defers focusing until the view's message queue runs it; the keyboard is opened 100
        // ms after the focus request.
        phoneInputView?.post {
            phoneInputView?.requestFocus()
            Handler().postDelayed({ SoftInputHelper.openSoftInput(phoneInputView) }, 100)
        }
    }
}
