/*
 * Builds a full-screen login page that shows one of three login panels (one-key, share or SMS
 * code) once their availability results arrive. initLoginInfo stores one result per key in a
 * concurrent map, and each async callback plus a delayed timeout calls showPriorityLogin. That
 * method walks a fixed priority order and shows the first method that has returned and is enabled,
 * but only while no style has been chosen yet. The show methods set the current style; its
 * observable setter records the previous style and notifies the listener, and back navigation uses
 * that pair to return from SMS to the earlier panel. While the SMS panel is up, a soft-input
 * helper drives an offset animation that lifts the content above the keyboard.
 */
package com.baidu.searchbox.account.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baidu.android.app.account.AccountInfo
import com.baidu.android.app.account.utils.SoftInputHelper
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.R
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.searchbox.account.component.xiaoyan.WXYAccountGuideVideoPlayerView
import com.baidu.searchbox.account.component.xiaoyan.WXYAccountLoginCustomView
import com.baidu.searchbox.account.component.xiaoyan.WXYAccountLoginOnekeyView
import com.baidu.searchbox.account.component.xiaoyan.WXYAccountLoginShareView
import com.baidu.searchbox.config.AppConfig
import com.baidu.searchbox.skin.NightModeHelper
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.Delegates
import app.duplex.log.LogFacade
import app.login.history.BoxOneKeyLoginResult
import app.login.history.LoginResult
import app.login.history.NormalLoginResult
import stats.StatsReporter

/**
 * 全面屏登录页视图
 */
class FullScreenLoginView(
    context: Context,
    private var loginListener: LoginListener?
) : FrameLayout(context) {

    /**
     * Guide video view; its height and top margin are set during inflation, and its alpha fades
     * out while the keyboard offset animation runs.
     */
    private var videoPlayerView: WXYAccountGuideVideoPlayerView? = null
    private var backgroundView: ImageView? = null
    /**
     * Container for the login panels; it replaces mainLoginLayout once a method is chosen, shares
     * the adapted bottom margin and is shifted upward with the keyboard.
     */
    private var normalLoginLayout: LinearLayout? = null
    private var footerImageView: ImageView? = null
    // 主登录布局
    private var mainLoginLayout: ConstraintLayout? = null
    // 内容视图（软键盘弹出时随之偏移）
    private var contentView: View? = null
    private var oneKeyLoginView: WXYAccountLoginOnekeyView? = null
    private var shareLoginView: WXYAccountLoginShareView? = null
    private var smsLoginView: WXYAccountLoginCustomView? = null
    /**
     * Elapsed milliseconds from the shared request time to each callback; they are only written to
     * the log.
     */
    private var oneKeyInfoTime: Long = 0
    private var shareInfoTime: Long = 0
    /**
     * Written by the delayed timeout runnable; volatile so that a read from another thread sees
     * the write.
     */
    @Volatile
    private var isTimeOut = false
    /**
     * Created each time the SMS panel is shown, and detached and dropped in release().
     */
    private var softInputHelper: SoftInputHelper? = null
    /**
     * Gate for the helper callback: offset animations run only after onSoftInputShown and until
     * onSoftInputHidden.
     */
    private var isSoftInputShow = false
    /**
     * Holds STATE_ORIGIN, STATE_SHOW or STATE_HIDE; it blocks a repeated show or hide, and
     * OffsetResetListener resets it when an animation ends.
     */
    internal var animState = STATE_ORIGIN
    /**
     * The running offset animation; it is ended before a new one starts and is cleared by
     * OffsetResetListener.
     */
    internal var offsetAnimator: ValueAnimator? = null
    // 屏幕高度
    private val realScreenHeight: Int = ScreenInfo.getRealScreenHeight(context)
    // 所有登录信息（一键登录+分享登录+短信验证码）
    private val loginResults: MutableMap<String, LoginResult> = ConcurrentHashMap()

    // 前一种登录样式（默认-1，若两者相同不回调onStyleChanged()）
    private var lastLoginStyle = -1
    // 当前登录样式（默认-1）
    private var currentLoginStyle by Delegates.observable(-1) {
        // The handler runs on every assignment, even when the value does not change, so showing
        // SMS twice in a row leaves lastLoginStyle equal to SMS.
        _, old, new ->
        lastLoginStyle = old
        // The listener is told only about real changes, for example -1 to 1, but not 1 to 1.
        if (new != old) {
            loginListener?.onStyleChanged()
        }
    }

    init {
        // Inflation runs in the constructor, so every child view field is set before the view is
        // returned to its creator.
        inflateLayout(R.layout.account_login_fullscreen)
    }

    /**
     * Reloads both drawables from the context so the current resource set applies, then asks each
     * login panel to refresh its agreement view.
     */
    fun applyTheme(isNightMode: Boolean) {
        footerImageView?.apply {
            background = ContextCompat.getDrawable(context, R.drawable.account_uac_fullscreen_login_default_footer_icon)
        }
        backgroundView?.apply {
            background = ContextCompat.getDrawable(context, R.drawable.account_uac_login_background_icon)
        }
        oneKeyLoginView?.refreshAgreementView()
        shareLoginView?.refreshAgreementView()
        smsLoginView?.refreshAgreementView()
    }

    /**
     * 动画切换显示的子视图
     * @param inView 需要展示的视图
     * @param outView 需要移除的视图
     * @param isAnimated 动画是否打开，若false则无动画直接展示
     * @param inListener 展示动画监听
     * @param outListener 移除动画监听
     */
    fun animateSwitch(
        inView: View, outView: View, isAnimated : Boolean,
        inListener: Animator.AnimatorListener? = null, outListener: Animator.AnimatorListener? = null) {
        // Animated path: the incoming view starts transparent and visible and fades in over 300
        // ms, while the outgoing view fades out and becomes GONE only when its fade ends.
        if (isAnimated) {
            inView.apply {
                alpha = 0f
                visibility = VISIBLE
                animate().alpha(1f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        inListener?.onAnimationEnd(animation)
                    }
                })
            }
            outView.apply {
                animate().alpha(0f).setDuration(300).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        outListener?.onAnimationEnd(animation)
                        // The outgoing view is left at alpha 0; if it later comes back as inView
                        // on the animated path, its alpha is reset to 0 and faded up to 1.
                        visibility = GONE
                    }
                })
            }
        } else {
            // Without animation, visibility flips at once and neither listener is called.
            inView.visibility = VISIBLE
            outView.visibility = GONE
        }
    }

    /**
     * 计算底部应该填充的margin值（带偏移修正）
     * @param defaultMargin 默认的margin值（不带调整），计算结果基于该值
     */
    fun getAdaptedBottomMargin(screenHeight: Int, defaultMargin: Int): Int {
        // Infers a full navigation bar, no bar or a thin gesture bar by comparing the window's
        // visible bottom with the screen height, taken both raw and minus the status bar, then
        // subtracts that bar's height from defaultMargin.
        var newMargin = defaultMargin
        val navigationBarHeight = ScreenInfo.getNavigationBarHeight()
        val statusHeight = ScreenInfo.getStatusBarHeight()
        // 若实际显示高度比屏幕高度少navigationBarHeight，视为显示了导航栏
        var isNavigationBarShow = false
        var isNaviTipBarShow = false // 横向手势条
        var naviTipBarHeight = 0
        // rect.bottom is the lowest visible window pixel; the gap between it and the screen height
        // is treated as the bar height.
        val rect = Rect().also { rootView.getWindowVisibleDisplayFrame(it) }
        when {
            // Example: a screen of 2400, a nav bar of 130 and rect.bottom 2270 give a gap of
            // exactly 130, so a full navigation bar is assumed.
            screenHeight - rect.bottom == navigationBarHeight
                    || screenHeight - statusHeight - rect.bottom == navigationBarHeight
                    -> isNavigationBarShow = true
            // A zero gap, raw or after removing the status bar, means nothing occupies the bottom
            // edge.
            screenHeight - rect.bottom == 0
                    || screenHeight - statusHeight - rect.bottom == 0 -> {
                isNavigationBarShow = false
                isNaviTipBarShow = false
            }
            // A gap smaller than the nav bar height, for example 48 against 130, is treated as a
            // gesture bar, and the measured gap becomes its height.
            screenHeight - rect.bottom < navigationBarHeight
                    || screenHeight - statusHeight - rect.bottom < navigationBarHeight -> { // 横向手势条
                isNaviTipBarShow = true
                // The raw gap is tried before the status-bar-adjusted one, so when both are below
                // the bar height the raw gap is used.
                if (screenHeight - rect.bottom < navigationBarHeight) {
                    naviTipBarHeight = screenHeight - rect.bottom
                } else if (screenHeight - statusHeight - rect.bottom < navigationBarHeight) {
                    naviTipBarHeight = screenHeight - statusHeight - rect.bottom
                }
            }
        }
        // Example: a default of 200 with a 48 px gesture bar gives 152; a default of 100 with a
        // 130 px nav bar gives -30, which is clamped to 0 below.
        newMargin -= when {
            isNaviTipBarShow -> naviTipBarHeight // 横向手势条
            isNavigationBarShow -> navigationBarHeight // 虚拟导航栏
            else -> 0 // 无导航栏或全面屏
        }
        // 新的margin值若小于0，则使用0
        if (newMargin < 0) {
            newMargin = 0
        }
        LogFacade.getLogger().d(TAG, "FullScreenLoginView getAdaptedBottomMargin: bottomMargin = $defaultMargin, navigationBarHeight = $navigationBarHeight, statusBarHeight = $statusHeight, " +
                "realScreenHeight = $screenHeight, rect.bottom = ${rect.bottom}, isNavigationBarShow = $isNavigationBarShow," +
                " isNaviTipBarShow = $isNaviTipBarShow, naviTipBarHeight = $naviTipBarHeight")
        return newMargin
    }

    /**
     * 初始化登录信息
     * 1. 一键登录信息
     * 2. 分享登录信息
     * 3. 短信验证码登录（默认可用）
     */
    fun initLoginInfo() {
        LogFacade.getLogger().d(TAG, "FullScreenLoginView initLoginInfo: ")
        // SMS login needs no query, so its result is stored first and synchronously.
        loginResults[LOGIN_KEY_NORMAL] = NormalLoginResult()
        // Both queries measure their elapsed time from the one requestTime taken here.
        with(
            ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager
        ) {
            val requestTime = System.currentTimeMillis()
            // 一键登录信息
            getOneKeyLoginInfo(true) { result ->
                oneKeyInfoTime = System.currentTimeMillis() - requestTime
                // A null result is replaced by an empty result object, so the key is still stored
                // and marked returned, and the priority walk can judge it instead of waiting.
                val oneKeyLoginResult = result ?: BoxOneKeyLoginResult()
                oneKeyLoginResult.returned = true
                loginResults[LOGIN_KEY_ONE_KEY] = oneKeyLoginResult
                LogFacade.getLogger().d(TAG, "FullScreenLoginView initLoginInfo: oneKeyLoginInfoTime = $oneKeyInfoTime, " +
                        "isEnable = ${oneKeyLoginResult.isEnable()}, encryptPhoneNum = ${oneKeyLoginResult.encryptPhoneNum}, " +
                        "resultCode = ${oneKeyLoginResult.resultCode}, resultMsg = ${oneKeyLoginResult.resultMsg}")
                // Each arrival retries the choice; once a style has been set, the retry does
                // nothing.
                showPriorityLogin()
            }

            // 分享登录信息
            getShareLoginInfo({ result ->
                shareInfoTime = System.currentTimeMillis() - requestTime
                val shareLoginResult = result ?: AccountInfo()
                shareLoginResult.returned = true
                loginResults[LOGIN_KEY_SHARE] = shareLoginResult
                LogFacade.getLogger().d(TAG, "FullScreenLoginView initLoginInfo: shareLoginInfoTime = $shareInfoTime, " +
                        "isEnable = ${shareLoginResult.isEnable()}, appPkg = ${shareLoginResult.appPkg}, " +
                        "displayName = ${shareLoginResult.displayName}")
                showPriorityLogin()
            }, LOGIN_TIMEOUT_DELAY)
        }

        // Debug builds wait 5000 ms and others 1500 ms before forcing a choice from whatever
        // results have returned.
        val timeout = if (AppConfig.isDebug()) LOGIN_TIMEOUT_DELAY_DEBUG else LOGIN_TIMEOUT_DELAY
        // 超时后按已返回的登录信息展示
        postDelayed({
            // From here on, showPriorityLogin skips missing methods instead of stopping at them.
            isTimeOut = true
            LogFacade.getLogger().d(TAG, "FullScreenLoginView initLoginInfo: isTimeOut $timeout")
            // If a callback already chose a style, this call has no effect.
            showPriorityLogin()
        }, timeout)
    }

    /**
     * 判断取出优先级最高的登录方式并显示
     */
    @Synchronized
    fun showPriorityLogin() {
        // Runs only while no style is chosen; because the method is synchronized, a second caller
        // waits and then finds the style set by the first.
        if (currentLoginStyle == -1) {
            var priorityShow = ""
            val priorityStr = getLoginPriority()
            // "onekey_share_normal" splits into onekey, share and normal, in that order; empty
            // pieces from stray underscores are skipped.
            val loginKeys = priorityStr.split("_")
            for (loginKey in loginKeys) {
                if (TextUtils.isEmpty(loginKey)) {
                    continue
                }
                val loginResult = loginResults[loginKey]
                // After the timeout, the first key whose result has returned and is enabled wins,
                // and keys still missing are passed over.
                if (isTimeOut) {
                    // 超时，跳过未返回或不可用的登录方式
                    if (loginResult != null && loginResult.isReturned()) {
                        if (loginResult.isEnable()) {
                            priorityShow = loginKey
                            break
                        }
                    }
                } else {
                    // 未超时，按优先级依次判断，遇到未返回的登录方式则等待
                    if (loginResult != null && loginResult.isReturned()) {
                        if (loginResult.isEnable()) {
                            priorityShow = loginKey
                            break
                        }
                    } else {
                        // Before the timeout, a higher-priority key that has not returned stops
                        // the walk, so nothing is shown yet; for example, share returning while
                        // onekey is still pending waits for onekey or the timeout.
                        break
                    }
                }
            }
            LogFacade.getLogger().d(TAG, "FullScreenLoginView initReady: priorityShow = $priorityShow")
            // An empty priorityShow means no decision yet, and the layout is left untouched.
            if (priorityShow.isNotEmpty()) {
                // 显示登录区域，隐藏主布局
                normalLoginLayout?.visibility = VISIBLE
                mainLoginLayout?.visibility = GONE

                // Any key other than share or onekey (here only normal) opens the SMS panel.
                when (priorityShow) {
                    LOGIN_KEY_SHARE -> showShareLogin(priorityShow)
                    LOGIN_KEY_ONE_KEY -> showOneKeyLogin(priorityShow)
                    else -> showSmsLogin()
                }
            }
        }
    }

    /**
     * 填充布局
     */
    private fun inflateLayout(resId: Int) {
        // Inflates into this view itself, so the lookups below search the inflated children.
        LayoutInflater.from(this.context).inflate(resId, this, true)
        videoPlayerView = findViewById<WXYAccountGuideVideoPlayerView>(R.id.baidu_account_login_video_view)?.apply {
            val videoViewHeight = resources.getDimensionPixelSize(R.dimen.account_uac_custom_login_height)
            val videoViewParams = layoutParams as ConstraintLayout.LayoutParams
            // Example: a login height of 600 px and a screen width of 1080 px give 600 + 1393.2,
            // stored as 1993 px.
            val videoCoverImageHeight = (videoViewHeight + resources.displayMetrics.widthPixels * 1.29f).toInt()
            videoViewParams.height = videoCoverImageHeight
            // Pushes the video below the status bar.
            videoViewParams.topMargin = ScreenInfo.getStatusBarHeight()
            layoutParams = videoViewParams
        }
        // The same adapted margin goes to the footer, the panel container and the content view's
        // bottom padding.
        val bottomMargin = getAdaptedBottomMargin(realScreenHeight, resources.getDimensionPixelSize(R.dimen.account_uac_custom_login_footer_height))
        footerImageView = findViewById<ImageView>(R.id.baidu_account_uac_main_login_footer_icon).apply {
            val footerLayoutParams = layoutParams as ConstraintLayout.LayoutParams
            footerLayoutParams.bottomMargin = bottomMargin
            layoutParams = footerLayoutParams
        }
        normalLoginLayout = findViewById<LinearLayout>(R.id.normal_login_layout).apply {
            val normalLoginParams = layoutParams as ConstraintLayout.LayoutParams
            normalLoginParams.bottomMargin = bottomMargin
            layoutParams = normalLoginParams
        }
        backgroundView = findViewById(R.id.baidu_account_uac_guide_bg)
        mainLoginLayout = findViewById(R.id.main_login_layout)
        contentView = findViewById<View>(R.id.content_view).also {
            it.setPadding(0, 0, 0, bottomMargin)
        }
        // 一键登录控件
        findViewById<WXYAccountLoginOnekeyView>(R.id.onekey_login_view).also {
            // All three panels start hidden; showPriorityLogin or a later show call reveals one of
            // them.
            it.visibility = View.GONE
            oneKeyLoginView = it
        }
        // 分享登录控件
        findViewById<WXYAccountLoginShareView>(R.id.share_login_view).also {
            it.visibility = View.GONE
            shareLoginView = it
        }
        // 短信验证码登录控件
        findViewById<WXYAccountLoginCustomView>(R.id.sms_login_view).also {
            it.visibility = View.GONE
            smsLoginView = it
        }
        // 应用当前皮肤
        applyTheme(NightModeHelper.isNightMode())
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 是否支持返回处理
     */
    fun isBackSupport(): Boolean {
        // True only for SMS reached from one-key or share, which are exactly the cases
        // onBackPressed can undo.
        LogFacade.getLogger().d(TAG, "FullScreenLoginView isBackSupport: currentLoginStyle = $currentLoginStyle, lastLoginStyle = $lastLoginStyle")
        return when (currentLoginStyle) {
            LOGIN_STYLE_ONEKEY, LOGIN_STYLE_SHARE -> false // 不支持
            LOGIN_STYLE_SMS ->  // 当前为短信登录样式，上一种样式为一键登录或分享登录则支持
                lastLoginStyle == LOGIN_STYLE_ONEKEY || lastLoginStyle == LOGIN_STYLE_SHARE
            else -> false // 默认不支持
        }
    }

    /**
     * 返回处理：短信验证码登录时回退至上一种登录样式
     */
    fun onBackPressed(): Boolean {
        LogFacade.getLogger().d(TAG, "FullScreenLoginView onBackPressed: currentLoginStyle = $currentLoginStyle, lastLoginStyle = $lastLoginStyle")
        // Returns true after switching from SMS back to the remembered one-key or share panel;
        // otherwise it returns false and leaves the press unhandled here.
        when (currentLoginStyle) {
            LOGIN_STYLE_SMS -> {
                when (lastLoginStyle) {
                    LOGIN_STYLE_ONEKEY -> {
                        // showOneKeyLogin sets the style first, so lastLoginStyle becomes SMS and
                        // the SMS panel is the one faded out.
                        showOneKeyLogin(LOGIN_KEY_ONE_KEY) // 回退至一键登录
                        return true
                    }
                    LOGIN_STYLE_SHARE -> {
                        showShareLogin(LOGIN_KEY_SHARE) // 回退至分享登录
                        return true
                    }
                }
            }
        }
        return false
    }

    fun onSoftInputHidden() {
        // While this is false, helper callbacks are ignored, so no offset animation starts.
        isSoftInputShow = false
    }

    fun onSoftInputShown() {
        isSoftInputShow = true
        // If the helper reports that it is not full screen, the offsets are reset at once and the
        // video is fully shown, with no animation.
        if (softInputHelper?.isFullScreen == false) {
            contentView?.translationY = 0f
            normalLoginLayout?.translationY = 0f
            videoPlayerView?.alpha = 1f
        }
    }

    /**
     * 软键盘弹出/收起时的偏移动画
     */
    fun animateSoftInputOffset(imeHeight: Int, isShowing: Boolean) {
        // A repeated show while shown, or hide while hidden, is ignored; from STATE_ORIGIN either
        // direction runs.
        when {
            animState == STATE_SHOW && isShowing -> return
            animState == STATE_HIDE && !isShowing -> return
        }

        //  关闭上一次动画
        offsetAnimator?.end()

        // The previous animation has just been jumped to its end, so these window positions
        // include its final translations; the background and header y values feed the panel shift.
        val backgroundLocation = IntArray(2)
        backgroundView?.getLocationInWindow(backgroundLocation)
        val contentLocation = IntArray(2).also { contentView?.findViewById<View>(R.id.header_iv)?.getLocationInWindow(it) }
        // The border view is visible only while the keyboard is showing.
        rootView.findViewById<View>(R.id.boarder_view).apply {
            visibility = if (isShowing) VISIBLE else GONE
        }

        // 背景图相对状态栏底部的位置
        val qrcodeTranslation = backgroundLocation[1] - ScreenInfo.getStatusBarHeight()
        // 标题相对状态栏底部的位置（减去软键盘高度）
        val contentTranslation = contentLocation[1] - ScreenInfo.getStatusBarHeight() - imeHeight
        // 登录区域的位移距离
        val qrcodeHeight = qrcodeTranslation - (contentTranslation - backgroundView!!.height) / 2

        // Ending the old animator has already run its OffsetResetListener, which cleared
        // offsetAnimator and reset animState, so that reset cannot overwrite the animator stored
        // here. Example shift: background at y 300, status bar 80, header at y 1000, keyboard 800
        // and background height 400 give 220, 120 and 220 - (120 - 400) / 2 = 360.
        offsetAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // As the fraction goes from 0 to 1, the content rises by the keyboard height, the
            // panel rises by the computed shift and the video fades out.
            addUpdateListener { animator ->
                contentView?.translationY = -(imeHeight * animator.animatedFraction)
                normalLoginLayout?.translationY = -(qrcodeHeight * animator.animatedFraction)
                videoPlayerView?.alpha = 1 - animator.animatedFraction
            }
            addListener(OffsetResetListener(this@FullScreenLoginView))
            duration = 300
            // Hiding plays the same animator in reverse from 1 to 0, so the translations return to
            // 0 and the video alpha returns to 1.
            if (isShowing) {
                start()
                // SHOW or HIDE lasts only while the animation runs, because OffsetResetListener
                // restores STATE_ORIGIN at the end; the duplicate guard above therefore acts only
                // during those 300 ms.
                animState = STATE_SHOW
            } else {
                reverse()
                animState = STATE_HIDE
            }
        }
    }

    fun release() {
        LogFacade.getLogger().d(TAG, "FullScreenLoginView release: ")
        // Detaches the keyboard helper, releases each panel's router, empties the result map and
        // drops the listener, so later show calls hand the panels a null listener.
        softInputHelper?.detach()
        softInputHelper = null
        oneKeyLoginView?.releaseViewRouter()
        shareLoginView?.releaseViewRouter()
        smsLoginView?.releaseViewRouter()
        loginResults.clear()
        loginListener = null
    }

    fun showOneKeyLogin(onekeyKey: String) {
        // The cast expects a one-key result to be stored under this key.
        val loginResult: BoxOneKeyLoginResult = loginResults[onekeyKey] as BoxOneKeyLoginResult
        // Nothing changes unless the result has returned and is enabled.
        if (loginResult.isReturned() && loginResult.isEnable()) {
            LogFacade.getLogger().d(TAG, "FullScreenLoginView showOneKeyLogin: " +
                    "${loginResult.encryptPhoneNum}, ${loginResult.securityPhone()}, ${loginResult.operatorType}, ${loginResult.loginMode()}")

            // The style is set before the outgoing view is chosen, so lastLoginStyle below is the
            // style being left.
            AccountBaseComponent.loginStyle = LOGIN_STYLE_ONEKEY
            currentLoginStyle = LOGIN_STYLE_ONEKEY
            oneKeyLoginView?.loginListener = loginListener
            oneKeyLoginView?.showKeyboardDelayed()
            oneKeyLoginView?.show(loginResult)
            shareLoginView?.visibility = View.GONE
            // 上报一键登录展示
            StatsReporter.report(type = ACTION_DISPLAY, page = "carrier_login")

            val targetView: View?
            when (lastLoginStyle) {
                LOGIN_STYLE_SMS -> {
                    targetView = smsLoginView
                    mainLoginLayout?.visibility = View.GONE
                }
                else -> {
                    targetView = mainLoginLayout
                    smsLoginView?.visibility = View.GONE
                }
            }
            if (oneKeyLoginView != null && targetView != null) {
                animateSwitch(oneKeyLoginView!!, targetView, true)
            }
        }
    }

    fun showShareLogin(shareKey: String) {
        // The cast expects an account result to be stored under this key; the panel shows only if
        // that result has returned and is enabled.
        val loginResult: AccountInfo = loginResults[shareKey] as AccountInfo
        if (loginResult.isReturned() && loginResult.isEnable()) {
            LogFacade.getLogger().d(TAG, "FullScreenLoginView showShareLogin: " +
                    "${loginResult.userName}, ${loginResult.displayName}, ${loginResult.portrait}, ${loginResult.appPkg}, ${loginResult.appName}")

            AccountBaseComponent.loginStyle = LOGIN_STYLE_SHARE
            currentLoginStyle = LOGIN_STYLE_SHARE
            shareLoginView?.loginListener = loginListener
            shareLoginView?.showKeyboardDelayed()
            shareLoginView?.show(loginResult)
            // 上报分享登录展示
            StatsReporter.report(type = ACTION_DISPLAY, page = "pass_login")
            oneKeyLoginView?.visibility = View.GONE

            // Same choice of outgoing view as in showOneKeyLogin, keyed on the style being left.
            val targetView: View?
            when (lastLoginStyle) {
                LOGIN_STYLE_SMS -> {
                    targetView = smsLoginView
                    mainLoginLayout?.visibility = View.GONE
                }
                else -> {
                    targetView = mainLoginLayout
                    smsLoginView?.visibility = View.GONE
                }
            }
            if (shareLoginView != null && targetView != null) {
                animateSwitch(shareLoginView!!, targetView, true)
            }
        }
    }

    /**
     * 显示短信验证码登录
     */
    fun showSmsLogin() {
        LogFacade.getLogger().d(TAG, "FullScreenLoginView showSmsLogin: ")
        // Unlike the other panels, SMS needs no stored result and is always shown.
        AccountBaseComponent.loginStyle = LOGIN_STYLE_SMS
        currentLoginStyle = LOGIN_STYLE_SMS
        smsLoginView?.loginListener = loginListener
        smsLoginView?.show()

        // 布局完成后监听软键盘变化
        contentView?.post {
            // Posting means the helper attaches only after the content view has been laid out.
            softInputHelper = SoftInputHelper().apply {
                attach(contentView) { isShow, softInputHeight, viewOffset ->
                    if (!isSoftInputShow) {
                        return@attach
                    }
                    // Reached only while isSoftInputShow is true.
                    LogFacade.getLogger().d(TAG, "FullScreenLoginView showSmsLogin: isSoftInputShow = $isShow")
                    LogFacade.getLogger().d(TAG, "FullScreenLoginView showSmsLogin: softInputHeight = $softInputHeight")
                    LogFacade.getLogger().d(TAG, "FullScreenLoginView showSmsLogin: viewOffset = $viewOffset")
                    // The helper's show flag and keyboard height drive the offset animation.
                    animateSoftInputOffset(softInputHeight, isShow)
                }
            }
        }

        // 短信验证码登录打开的时候上报统计
        StatsReporter.report(type = ACTION_DISPLAY, page = "message_login")
        // The outgoing view is the panel of the previous style, or the main layout when there was
        // none; every other panel is hidden outright.
        val targetView: View?
        when (lastLoginStyle) {
            LOGIN_STYLE_ONEKEY -> {
                targetView = oneKeyLoginView
                shareLoginView?.visibility = View.GONE
                mainLoginLayout?.visibility = View.GONE
            }
            LOGIN_STYLE_SHARE -> {
                targetView = shareLoginView
                oneKeyLoginView?.visibility = View.GONE
                mainLoginLayout?.visibility = View.GONE
            }
            else -> {
                targetView = mainLoginLayout
                oneKeyLoginView?.visibility = View.GONE
                shareLoginView?.visibility = View.GONE
            }
        }

        // 展示动画结束后聚焦手机号输入框
        if (smsLoginView != null && targetView != null) {
            // The in-listener focuses the phone field once the fade-in ends.
            animateSwitch(smsLoginView!!, targetView, true, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    smsLoginView?.focusPhoneInput()
                }
            })
        }
    }

    /**
     * 获取登录优先级
     * 格式：onekey_share_normal，按下划线分隔，靠前的优先
     */
    private fun getLoginPriority(): String {
        // Fixed order: onekey first, then share, then normal.
        return "onekey_share_normal"
    }

    companion object {

        // 登录信息类型
        private const val LOGIN_KEY_NORMAL = "normal"
        /**
         * These keys must match the pieces of getLoginPriority's string, because they index
         * loginResults.
         */
        private const val LOGIN_KEY_ONE_KEY = "onekey"
        private const val LOGIN_KEY_SHARE = "share"

        // 登录样式
        const val LOGIN_STYLE_ONEKEY = 1 // 一键登录
        /**
         * Style codes stored in currentLoginStyle and AccountBaseComponent.loginStyle; -1 means no
         * style yet.
         */
        const val LOGIN_STYLE_SMS = 0 // 短信验证码登录
        const val LOGIN_STYLE_SHARE = 2 // 分享登录

        // 上报相关常量
        private const val ACTION_DISPLAY = "display" // 展示

        // 调试模式下，登录超时时间5s
        const val LOGIN_TIMEOUT_DELAY_DEBUG = 5000L
        // 登录信息超时时间
        const val LOGIN_TIMEOUT_DELAY = 1500L
        const val TAG = "custom_login"

        /**
         * Offset animation states; ORIGIN is internal so OffsetResetListener can restore it.
         */
        internal const val STATE_ORIGIN = 0
        private const val STATE_SHOW = 1
        private const val STATE_HIDE = 2

    }
}
