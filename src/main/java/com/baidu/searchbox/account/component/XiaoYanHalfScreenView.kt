/*
 * Half-screen login panel that waits for the account service to say which login styles are
 * available, then shows one-key, share or SMS login. Construction inflates the layout, wires the
 * buttons and agreement text, requests one-key and share info, and arms a 1500 ms timeout. Each
 * callback stores its answer in loginResultMap and calls initReady, which walks a fixed priority
 * order and switches to at most one panel. The login buttons check the agreement box and the
 * network, build LoginParams and pass them to combineLogin with this view as listener. The outcome
 * comes back through onResult, which reads the params saved by login to forward a success, show a
 * toast and fall back to SMS, or only log.
 */
package com.baidu.searchbox.account.component

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.UnderlineSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.android.app.account.AccountRuntime
import com.baidu.android.app.account.BoxLoginBridge
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.sapi2.shell.result.WebAuthResult
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.searchbox.account.ILoginResultListener
import com.baidu.searchbox.account.ISmsLoginViewListener
import com.baidu.searchbox.account.data.UserAccountActionItem
import com.baidu.searchbox.account.params.LoginParams
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.baidu.searchbox.http.HttpManager
import com.baidu.xiaoyan.widget.CommonLoadingView
import com.facebook.drawee.view.SimpleDraweeView
import hu.AppContextHolder
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import tp.EmptyLoginResult
import tp.LoginResult
import tp.OneKeyLoginResult
import tp.ShareLoginResult
import app.image.ToastUtils
import app.duplex.log.LogFacade

/**
 * Implements ILoginResultListener so that combineLogin, started from login(), reports every
 * outcome back to onResult on this instance.
 */
class XiaoYanHalfScreenView @JvmOverloads constructor(
    context: Context,
    config: InputModeBridge?,
    dialogListener: BoxLoginBridge.LoginDialogListener?
) : FrameLayout(context), ILoginResultListener {

    /**
     * 相关配置信息
     */
    var mConfig: InputModeBridge? = null

    /**
     * 对外提供的相关登录信息
     */
    private var mDialogListener: BoxLoginBridge.LoginDialogListener? = null

    /**
     * 占位的header高度
     */
    private var headerView: View? = null

    /**
     * Container whose background is swapped when the SMS view enters or leaves its check-code
     * step.
     */
    private var bodyView: View? = null

    /**
     * 加载中view
     */
    private var loadingView: CommonLoadingView? = null
    /**
     * Hidden, and its spinner stopped, by hideLoading once any login style is shown.
     */
    private var loadingParentView: View? = null

    /**
     * 短信登录view
     */
    private var loginView: XiaoYanLoginView? = null

    /**
     * 一键登录view
     */
    private var oneKeyLoginRootView: View? = null
    private var oneKeyNumberView: TextView? = null
    private var oneKeyHintView: TextView? = null

    /**
     * 分享登录view
     */
    private var shareLoginRootView: View? = null
    private var shareAvatarView: SimpleDraweeView? = null
    private var shareLoginNameView: TextView? = null
    private var shareLoginFromView: TextView? = null

    /**
     * 切换登录方式
     */
    private var changeLoginTypeView: View? = null

    /**
     * 用户协议 checkbox
     */
    private var mAgreeCheckBox: WanTalkAgreementCheckBox? = null

    /**
     * 当前展示的登录ui类型（0短信  1一键  2分享）
     */
    var loginStyle = -1

    /**
     * Latest LoginResult per priority token ("normal", "onekey", "share"). A missing key means
     * that source has not answered yet, and before the timeout initReady waits on it.
     */
    private var loginResultMap = ConcurrentHashMap<String, LoginResult>()

    /**
     * 各种登录结果的准备情况
     */
    private var oneKeyLoginInfoTime = 0L
    /**
     * Milliseconds from the shared start time to each info callback; they are only written to the
     * log.
     */
    private var shareLoginInfoTime = 0L
    /**
     * Set by the timeout callback and read inside initReady; once true, sources that never
     * answered are skipped instead of waited for.
     */
    @Volatile
    private var isTimeOut = false

    /**
     * Order matters: the listener is stored before initView because initLoginView passes
     * mDialogListener to the SMS view, and initData starts requests whose callbacks switch views
     * that initView has already looked up.
     */
    init {
        mDialogListener = dialogListener
        initView(R.layout.xiaoyan_account_login_half_screen_view)
        initData(config, true)
    }

    /**
     * Fills the agreement string resource with three in-app deep links, each carrying a JSON
     * params block from getUrlSchemeJson, then parses the HTML. The as? cast yields null if the
     * parsed text is not Spannable, and callers then skip the link styling.
     */
    private fun generateAgreement(context: Context): Spannable? {
        val resources = context.resources
        val agreement = resources.getString(
            R.string.xiaoyan_account_login_agreement_message,
            "xiaoyan://newbrowse/open?params=${getUrlSchemeJson("百度用户协议", "https://wappass.baidu.com/passport/agreement?adapter=3")}",
            "xiaoyan://newbrowse/open?params=${getUrlSchemeJson("隐私政策", URLEncoder.encode("https://wappass.baidu.com/passport/agreement?personal=1&adapter=3", "UTF-8"))}",
            "xiaoyan://newbrowse/open?params=${getUrlSchemeJson("儿童个人信息保护声明", "https://privacy.baidu.com/policy/children-privacy-policy/index.html")}"
        )
        return Html.fromHtml(agreement) as? Spannable
    }

    /**
     * Same scheme as generateAgreement but with five format arguments: the agreement URL and name
     * carried by the one-key result sit between the privacy link and the last link, so the
     * resource must expect them in that order.
     */
    private fun generateOneKeyAgreement(context: Context, oneKeyResult: OneKeyLoginResult): Spannable? {
        val resources = context.resources
        val agreement = resources.getString(
            R.string.xiaoyan_account_one_key_login_agreement_message,
            "xiaoyan://newbrowse/open?params=${getUrlSchemeJson("百度用户协议", "https://wappass.baidu.com/passport/agreement?adapter=3")}",
            "xiaoyan://newbrowse/open?params=${getUrlSchemeJson("隐私政策", URLEncoder.encode("https://wappass.baidu.com/passport/agreement?personal=1&adapter=3", "UTF-8"))}",
            "xiaoyan://newbrowse/open?params=${getUrlSchemeJson("百度用户协议", oneKeyResult.agreeUrl)}",
            oneKeyResult.agreeName,
            "xiaoyan://newbrowse/open?params=${getUrlSchemeJson("儿童个人信息保护声明", "https://privacy.baidu.com/policy/children-privacy-policy/index.html")}"
        )
        return Html.fromHtml(agreement) as? Spannable
    }

    /**
     * Builds the params payload of a deep link, a JSON object with the fields title, url and
     * topbar set to "1"; JSONObject handles the escaping of the values.
     */
    private fun getUrlSchemeJson(title: String, url: String): String {
        val jsonObject = JSONObject()
        jsonObject.put("title", title)
        jsonObject.put("url", url)
        jsonObject.put("topbar", "1")
        return jsonObject.toString()
    }

    private fun initView(layoutId: Int) {
        // Attaches the inflated layout to this FrameLayout, so every findViewById below searches
        // it.
        LayoutInflater.from(context).inflate(layoutId, this, true)
        headerView = findViewById(R.id.xiaoyan_account_login_header_view)
        bodyView = findViewById(R.id.xiaoyan_account_login_body_view)
        loadingParentView = findViewById(R.id.xiaoyan_account_loading_view)
        loadingView = findViewById(R.id.xiaoyan_account_login_common_loading)
        // The spinner runs from construction until hideLoading, which only runs once initReady
        // settles on a login style.
        loadingView?.startLoading()
        loginView = findViewById(R.id.xiaoyan_account_login_view)

        oneKeyLoginRootView = findViewById(R.id.xiaoyan_account_one_key_login_root_view)
        oneKeyNumberView = findViewById(R.id.xiaoyan_account_one_key_login_number_view)
        oneKeyHintView = findViewById(R.id.xiaoyan_account_one_key_login_hint_view)
        // The one-key and share buttons run their own agreement and network checks before any
        // login starts.
        findViewById<View>(R.id.xiaoyan_account_one_key_login_btn_view).setOnClickListener{
            oneKeyLogin()
        }

        shareLoginRootView = findViewById(R.id.xiaoyan_account_share_login_root_view)
        shareAvatarView = findViewById(R.id.xiaoyan_account_share_user_avatar)
        shareLoginNameView = findViewById(R.id.xiaoyan_account_share_login_name_view)
        shareLoginFromView = findViewById(R.id.xiaoyan_account_share_login_from_view)
        findViewById<View>(R.id.xiaoyan_account_share_login_share_view).setOnClickListener{
            shareLogin()
        }
        changeLoginTypeView = findViewById(R.id.xiaoyan_account_change_login_view)
        // Switching login type does not change panels here; it hands control to the dialog
        // listener's common login flow.
        changeLoginTypeView?.setOnClickListener{
            commonLogin()
        }
        mAgreeCheckBox = findViewById(com.baidu.searchbox.account.R.id.agree_check_box)
        val spanText = generateAgreement(context)
        spanText?.apply {
            // Each URLSpan range gets an extra UnderlineSpan whose draw state sets the protocol
            // color and turns underlining off. The URLSpan itself stays in place, so taps still
            // open the link.
            val urlSpans = spanText.getSpans(0, spanText.length, URLSpan::class.java)
            for (span in urlSpans) {
                spanText.setSpan(object: UnderlineSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = context.resources.getColor(R.color.xiaoyan_account_account_protocol_text_color)
                        ds.isUnderlineText = false
                    }
                }, spanText.getSpanStart(span), spanText.getSpanEnd(span), 0)
            }
        }
        mAgreeCheckBox?.agreementTextView?.text = spanText
        // A zero highlight color removes the tint shown while a link is pressed;
        // LinkMovementMethod is what lets the URLSpans receive clicks.
        mAgreeCheckBox?.agreementTextView?.highlightColor = 0
        mAgreeCheckBox?.agreementTextView?.movementMethod = LinkMovementMethod.getInstance()
        mAgreeCheckBox?.let {
            it.checkView?.visibility = VISIBLE
            it.visibility = VISIBLE
        }
        // Runs last so the SMS view callbacks can reach the header, body, switch link and checkbox
        // found above.
        initLoginView()
    }

    /**
     * Wires the SMS login view: it reports check-code visibility so this panel can hide or restore
     * its own controls, and it asks this panel through the privacy intercept before acting.
     */
    private fun initLoginView() {
        loginView?.apply {
            setSmsLoginViewListener(object: ISmsLoginViewListener {
                override fun onCheckCodeViewShow() {
                    // While the code-entry step is shown, header, switch link and agreement box
                    // are hidden and the body takes the check-code background; onCheckCodeViewHide
                    // reverses each change, using plain white.
                    headerView?.visibility = GONE
                    changeLoginTypeView?.visibility = GONE
                    mAgreeCheckBox?.visibility = GONE
                    bodyView?.setBackgroundResource(R.drawable.xiaoyan_account_half_screen_content_view_background_check_code)
                }

                override fun onCheckCodeViewHide() {
                    headerView?.visibility = VISIBLE
                    changeLoginTypeView?.visibility = VISIBLE
                    mAgreeCheckBox?.visibility = VISIBLE
                    bodyView?.setBackgroundColor(Color.WHITE)
                }

                override fun onRegister() {

                }

                override fun onResult(result: Int) {

                }
            })
            // Going back to edit the phone number only restores the header.
            setChangePhoneNumberBtnOnClickCallback{
                headerView?.visibility = View.VISIBLE
            }
            setLoginDialogListener(mDialogListener)
            // Returning false blocks the SMS view's action and shows the unchecked tip; true lets
            // it continue. The tag argument is not consulted.
            setPrivacyAgreementIntercept { tag ->
                if (AccountAgreementCheckBox.isUnchecked(mAgreeCheckBox)) {
                    mAgreeCheckBox?.showUncheckedTip()
                    return@setPrivacyAgreementIntercept false
                }
                return@setPrivacyAgreementIntercept true
            }
        }
    }

    /**
     * Picks the panel to show. It runs after each of the two info callbacks and after the timeout;
     * the lock serialises these calls, and the loginStyle check (-1 means nothing chosen yet)
     * means a choice is made at most once.
     */
    private fun initReady() {
        synchronized(this) {
            if (loginStyle != -1) {
                return
            }
            val priority = getLoginPriority()
            var priorityShow = ""
            // Walks "onekey", "share", "normal" in order. Before the timeout a missing result ends
            // the walk: e.g. share answers enabled while onekey is pending, so nothing is shown;
            // onekey then answers disabled, the walk passes it and picks share. After the timeout,
            // missing or not-valid-and-enabled entries are skipped.
            for (type in priority.split("_".toRegex()).dropLastWhile { it.isEmpty() }) {
                if (TextUtils.isEmpty(type)) {
                    continue
                }
                val loginResult = loginResultMap[type]
                if (isTimeOut) {
                    if (loginResult != null && loginResult.isValid() && loginResult.isEnable()) {
                        priorityShow = type
                        break
                    }
                } else {
                    // 优先级更高的结果还未返回时先等待
                    if (loginResult == null) {
                        break
                    } else if (loginResult.isEnable()) {
                        priorityShow = type
                        break
                    }
                }
            }
            LogFacade.getLogger().d(TAG, "XiaoYanHalfScreenView initReady: priorityShow = $priorityShow")
            // An empty choice switches nothing and leaves the loading view up; any later callback
            // runs the walk again. Only "onekey" and "share" have their own panels, and any other
            // token, here "normal", opens SMS login.
            if (priorityShow.isNotEmpty()) {
                when(priorityShow) {
                    "onekey" -> {
                        // showOneKeyLogin also checks isValid, which the pre-timeout walk does
                        // not, and returns without setting loginStyle if it fails, so a later
                        // initReady can still choose.
                        showOneKeyLogin(priorityShow)
                    }
                    "share" -> {
                        showShareLogin(priorityShow)
                    }
                    else -> {
                        showSmsLogin()
                    }
                }
            }
        }
    }

    /**
     * Fixed underscore-separated priority order read by initReady; each token must match a
     * loginResultMap key.
     */
    private fun getLoginPriority(): String {
        return "onekey_share_normal"
    }

    /**
     * Seeds "normal" with an EmptyLoginResult so the walk has an SMS entry, requests one-key and
     * share info with one shared start time, and schedules onLoginTimeout so initReady stops
     * waiting after 1500 ms.
     */
    private fun loadOneKeyLogin() {
        LogFacade.getLogger().d(TAG, "start loadOneKeyLogin: ")
        loginResultMap[LOGIN_TYPE_NORMAL] = EmptyLoginResult()
        (ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager).apply {
            val loginStartTime = System.currentTimeMillis()
            getOneKeyLoginInfo(true) { oneKeyResult ->
                onOneKeyLoginInfo(loginStartTime, oneKeyResult)
            }
            getShareLoginInfo({ shareResult ->
                onShareLoginInfo(loginStartTime, shareResult)
            }, 1500L)

            postDelayed({
                onLoginTimeout()
            }, 1500L)
        }
    }

    /**
     * Maps the codes from combineLogin: 0 success, -1 failure, -2 cancel; other codes are ignored.
     * Mode and style come from the params saved by the last login() call and are null if none was
     * made.
     */
    override fun onResult(result: Int) {
        when (result) {
            0 -> {
                onSuccess(loginParams?.loginMode, loginParams?.loginStyle)
            }
            -1 -> {
                onFailure(loginParams?.loginMode, loginParams?.loginStyle)
            }
            -2 -> {
                onCancel(loginParams?.loginMode, loginParams?.loginStyle)
            }
        }
    }

    /**
     * Only login modes 12, 13 and 14 give a callback: the dialog listener receives a WebAuthResult
     * with result code 0. Every other mode, including share mode 15, ends with the log line.
     */
    private fun onSuccess(resultLoginMode: Int?, queryLoginStyle: Int?) {
        LogFacade.getLogger().d(TAG, "LoginListener onSuccess: resultLoginMode = $resultLoginMode, queryLoginStyle = $queryLoginStyle")
        loginParams?.loginMode?.apply {
            if (this == 12
                    || this == 13
                    || this == 14) {
                if (mDialogListener != null) {
                    mDialogListener?.onWebAuthResult(WebAuthResult().apply {
                        this.setResultCode(0)
                    })
                }
            }
        }
    }

    /**
     * Modes 12 to 14 and share mode 15 show a mode-specific toast and fall back to SMS login,
     * which sets loginStyle to 0 even though a panel was already chosen; other modes only log.
     */
    private fun onFailure(resultLoginMode: Int?, queryLoginStyle: Int?) {
        LogFacade.getLogger().d(TAG, "LoginListener onFailure: resultLoginMode = $resultLoginMode, queryLoginStyle = $queryLoginStyle")
        when (resultLoginMode) {
            12,
            13,
            14 -> {
                ToastUtils.showToast(AppContextHolder.getAppContext(), R.string.xiaoyan_account_login_authorization_failed_try_again)
                showSmsLogin()
            }
            15 -> {
                ToastUtils.showToast(AppContextHolder.getAppContext(), R.string.xiaoyan_account_share_login_failed_try_again)
                showSmsLogin()
            }
        }
    }

    private fun onCancel(resultLoginMode: Int?, queryLoginStyle: Int?) {
        LogFacade.getLogger().d(TAG, "LoginListener onCancel: resultLoginMode = $resultLoginMode, queryLoginStyle = $queryLoginStyle")
    }

    /**
     * Sets loginStyle 1, stops loading, leaves only the one-key root visible, fills in the number
     * and hint, and swaps in the agreement text that includes the one-key result's own agreement.
     */
    private fun showOneKeyLogin(type: String) {
        val oneKeyResult = loginResultMap[type] as OneKeyLoginResult
        if (!(oneKeyResult.isValid() && oneKeyResult.isEnable())) {
            return
        }
        LogFacade.getLogger().d(TAG, "XiaoyanHalfScreenView showOneKeyLogin: ${oneKeyResult.phoneNumber}, ${oneKeyResult.hint}, ${oneKeyResult.loginMode}, ${oneKeyResult.agreeName}")
        loginStyle = 1
        hideLoading()

        loginView?.visibility = GONE
        oneKeyLoginRootView?.visibility = VISIBLE
        shareLoginRootView?.visibility = GONE

        oneKeyNumberView?.text = oneKeyResult.phoneNumber
        oneKeyHintView?.text = oneKeyResult.hint

        updateAgreePolicy(oneKeyResult)
    }

    /**
     * Share counterpart of showOneKeyLogin (loginStyle 2); the as? cast makes it return early when
     * the entry is missing or of another type. The agreement text is left unchanged.
     */
    private fun showShareLogin(type: String) {
        val shareResult = loginResultMap[type] as? ShareLoginResult
        if (shareResult == null || !(shareResult.isValid() && shareResult.isEnable())) {
            return
        }
        LogFacade.getLogger().d(TAG, "XiaoyanHalfScreenView showShareLogin: ${shareResult.portraitUrl}, ${shareResult.displayName}, ${shareResult.appName}, ${shareResult.extraInfo}")
        loginStyle = 2
        hideLoading()

        loginView?.visibility = GONE
        oneKeyLoginRootView?.visibility = GONE
        shareLoginRootView?.visibility = VISIBLE

        shareAvatarView?.setImageURI(shareResult.portraitUrl)
        shareLoginNameView?.text = shareResult.displayName
        shareLoginFromView?.text = resources?.getString(R.string.xiaoyan_account_login_method_share_from, shareResult.appName)
    }

    /**
     * Also the fallback after a failed one-key or share login; it asks the SMS view to show its
     * SMS form and restores the three-link agreement.
     */
    fun showSmsLogin() {
        LogFacade.getLogger().d(TAG, "XiaoyanHalfScreenView showSmsLogin: ")
        loginStyle = 0
        hideLoading()

        loginView?.visibility = VISIBLE
        loginView?.showSmsLoginView()
        oneKeyLoginRootView?.visibility = GONE
        shareLoginRootView?.visibility = GONE

        updateAgreePolicy(null)
    }

    /**
     * A null result selects the default agreement, a one-key result the five-argument variant;
     * both branches apply the same uncolored-underline styling to every link before replacing the
     * checkbox text.
     */
    private fun updateAgreePolicy(oneKeyResult: OneKeyLoginResult?) {
        if (oneKeyResult == null) {
            val spanText = generateAgreement(context)
            spanText?.apply {
                val urlSpans = spanText.getSpans(0, spanText.length, URLSpan::class.java)
                for (span in urlSpans) {
                    spanText.setSpan(object: UnderlineSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = context.resources.getColor(R.color.xiaoyan_account_account_protocol_text_color)
                            ds.isUnderlineText = false
                        }
                    }, spanText.getSpanStart(span), spanText.getSpanEnd(span), 0)
                }
            }
            mAgreeCheckBox?.agreementTextView?.text = spanText
        } else {
            val spanText = generateOneKeyAgreement(context, oneKeyResult)
            spanText?.apply {
                val urlSpans = spanText.getSpans(0, spanText.length, URLSpan::class.java)
                for (span in urlSpans) {
                    spanText.setSpan(object: UnderlineSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.color = context.resources.getColor(R.color.xiaoyan_account_account_protocol_text_color)
                            ds.isUnderlineText = false
                        }
                    }, spanText.getSpanStart(span), spanText.getSpanEnd(span), 0)
                }
            }
            mAgreeCheckBox?.agreementTextView?.text = spanText
        }
    }

    private fun hideLoading() {
        loadingParentView?.visibility = View.GONE
        loadingView?.stopLoading()
    }

    /**
     * Sent as loginViewType on every login and as the view type when reporting a cancel.
     */
    var mLoginViewType = 1

    /**
     * Params of the most recent login(); onResult reads their mode and style to interpret the
     * outcome.
     */
    private var loginParams: LoginParams? = null

    /**
     * Stores the config and starts info loading again; loginResultMap, isTimeOut and loginStyle
     * are not reset, so once a style is chosen the later callbacks leave the shown panel as it is.
     */
    fun initData(config: InputModeBridge?, isInit: Boolean) {
        mConfig = config
        loadOneKeyLogin()
    }

    /**
     * A null answer is replaced by a OneKeyLoginResult marked loaded, so the "onekey" key is
     * present and initReady no longer waits on it.
     */
    private fun onOneKeyLoginInfo(startTime: Long, oneKeyResult: OneKeyLoginResult?) {
        oneKeyLoginInfoTime = System.currentTimeMillis() - startTime
        val loginResult = oneKeyResult ?: OneKeyLoginResult()
        loginResult.loaded = true
        loginResultMap["onekey"] = loginResult
        LogFacade.getLogger().d(TAG, "XiaoYanHalfScreenView initLoginInfo: oneKeyLoginInfoTime = $oneKeyLoginInfoTime, isEnable = ${loginResult.isEnable()}")
        initReady()
    }

    /**
     * Same pattern for share: even a null answer stores a ShareLoginResult, so initReady stops
     * waiting on "share".
     */
    private fun onShareLoginInfo(startTime: Long, shareResult: ShareLoginResult?) {
        shareLoginInfoTime = System.currentTimeMillis() - startTime
        val loginResult: LoginResult = shareResult ?: ShareLoginResult()
        shareResult?.loaded = true
        loginResultMap["share"] = loginResult
        LogFacade.getLogger().d(TAG, "XiaoYanHalfScreenView initLoginInfo: shareLoginInfoTime = $shareLoginInfoTime, isEnable = ${loginResult.isEnable()}")
        initReady()
    }

    /**
     * Flipping isTimeOut before running initReady again lets the walk skip sources that never
     * answered.
     */
    private fun onLoginTimeout() {
        isTimeOut = true
        LogFacade.getLogger().d(TAG, "XiaoYanHalfScreenView initLoginInfo: $isTimeOut")
        initReady()
    }

    fun startZoom() {
    }

    fun stopZoom() {
    }

    /**
     * Stops the spinner, then releases and destroys the SMS login view.
     */
    fun release() {
        loadingView?.release()
        loginView?.release()
        loginView?.destroy()
    }

    /**
     * Reports cancellation with the current loginStyle, which is still -1 if the user leaves
     * before any panel was chosen.
     */
    fun onCancel() {
        mDialogListener?.onLoginCancel(
            1,
            mLoginViewType,
            loginStyle
        )
    }

    /**
     * Guards run in order: the agreement box first (showing the tip), then connectivity (showing a
     * toast). Without stored one-key info the login mode falls back to 12, and this request turns
     * off both the verification page and the login page.
     */
    private fun oneKeyLogin() {
        if (AccountAgreementCheckBox.isUnchecked(mAgreeCheckBox)) {
            mAgreeCheckBox?.showUncheckedTip()
            return
        }
        if (!HttpManager.getDefault(AccountRuntime.getAppContext()).isNetWorkConnected()) {
            ToastUtils.showToast(AppContextHolder.getAppContext(), R.string.xiaoyan_account_network_unavailable)
            LogFacade.getLogger().d(TAG, "XiaoyanHalfScreenView click operatorView: no network")
            return
        }
        LogFacade.getLogger().d(TAG, "XiaoyanHalfScreenView do one key login")
        val oneKeyResult = loginResultMap[LOGIN_TYPE_ONE_KEY] as? OneKeyLoginResult
        val loginParams = LoginParams.Builder()
            .setLoginSrc(
                UserAccountActionItem(
                    UserAccountActionItem.UserAccountAction.LOGIN,
                    UserAccountActionItem.UserAccountType.NATIVE,
                    mConfig?.loginSource
                )
            )
            .setLoginMode(oneKeyResult?.loginMode ?: 12)
            .setLoginSrcToPass(mConfig?.loginSrcToPass ?: "")
            .setOnekeyLoginOpenVerficationPage(false)
            .setOpenLoginPage(false)
            .build()
        // Copies the panel the user was on into the params; onResult passes it on to the success,
        // failure and cancel handlers.
        loginParams.apply {
            loginStyle = this@XiaoYanHalfScreenView.loginStyle
        }
        login(loginParams)
    }

    /**
     * Same guards as oneKeyLogin, then a mode 15 request naming the source app and display name;
     * nothing happens when no ShareLoginResult is stored.
     */
    private fun shareLogin() {
        if (AccountAgreementCheckBox.isUnchecked(mAgreeCheckBox)) {
            mAgreeCheckBox?.showUncheckedTip()
            return
        }
        if (!HttpManager.getDefault(AccountRuntime.getAppContext()).isNetWorkConnected()) {
            ToastUtils.showToast(AppContextHolder.getAppContext(), R.string.xiaoyan_account_network_unavailable)
            LogFacade.getLogger().d(TAG, "XiaoyanHalfScreenView click operatorView: no network")
            return
        }
        LogFacade.getLogger().d(TAG, "XiaoyanHalfScreenView do share login")
        (loginResultMap[LOGIN_TYPE_SHARE] as? ShareLoginResult)?.let {
            val loginParams = LoginParams.Builder()
                .setLoginMode(15)
                .setLoginSrc(
                    UserAccountActionItem(
                        UserAccountActionItem.UserAccountAction.LOGIN,
                        UserAccountActionItem.UserAccountType.NATIVE,
                        mConfig?.loginSource
                    )
                )
                .setShareLoginApp(it.appName)
                .setShareLoginDisplayname(it.displayName)
                .setShareLoginType(3)
                .build()
            loginParams.apply {
                loginStyle = this@XiaoYanHalfScreenView.loginStyle
                // login() overwrites agreePrivacy with the checkbox state right after this, so
                // this false does not reach combineLogin.
                agreePrivacy = false
            }
            login(loginParams)
        }
    }

    /**
     * Delegates to the dialog listener's common login flow with fixed arguments; this panel's
     * state is not changed.
     */
    private fun commonLogin() {
        mDialogListener?.startCommonLogin(
            0,
            false,
            false,
            -1,
            0
        )
    }

    /**
     * Stamps the view type and agreement state onto the params, keeps them for onResult, and
     * starts the combined login on the top activity with this view as listener. loginFrom is 0
     * when the config asks for the default source, otherwise 2; mConfig must be non-null here
     * because of the !! dereference.
     */
    fun login(loginParams: LoginParams?) {

        val param = loginParams?.apply {
            loginViewType = mLoginViewType
            agreePrivacy = AccountAgreementCheckBox.isChecked(mAgreeCheckBox)
        }
        this.loginParams = loginParams
        val loginFrom = if (mConfig!!.useDefaultLoginFrom) {
            0
        } else {
            2
        }

        (ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager).combineLogin(BdBoxActivityManager.getRealTopActivity(), param, loginFrom, this)
    }

    companion object {
        /**
         * Tag used for every log line in this view.
         */
        private const val TAG = "xiaoyan_account"

        /**
         * Keys of loginResultMap; they match the tokens returned by getLoginPriority.
         */
        private const val LOGIN_TYPE_NORMAL = "normal"
        private const val LOGIN_TYPE_ONE_KEY = "onekey"
        private const val LOGIN_TYPE_SHARE = "share"
    }
}
