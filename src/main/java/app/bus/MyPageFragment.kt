/*
 * A fragment for a personal page: it inflates a layout, routes five settings rows to one click
 * handler, and fills a profile header with the current account's nickname and avatar. The profile
 * is requested when the view is created and again on each resume, unless the requesting flag shows
 * a fetch is still open; refreshHeader clears that flag. onResume registers refreshHeader for
 * AnrEvent on the event bus, and onDestroy unregisters it. A tip icon in the title bar opens a
 * popup that is built lazily from a shared data source.
 */
package app.bus

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.baidu.android.util.android.ActivityUtils
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.sapi2.PassportSDK
import com.baidu.sapi2.SapiAccountManager
import com.baidu.sapi2.dto.AccountCenterDTO
import com.baidu.searchbox.account.BoxAccountManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.home.settings.AboutActivity
import com.baidu.xiaoyan.profile.view.UserProfileHeaderView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import app.support.ChatSettings
import app.logger.XiaoYanLogger
import app.chat.web.ChatUrls
import app.event.PluginManager
import app.prefs.AppPrefs
import app.launch2.AppLauncher
import stats.StatsReporter
import events.AnrEvent
import account.ConnectionMonitor
import appcontext.AppContextHolder
import app.profile.loader.ProfileLoader
import app.popup.PopupHelper
import app.profile.UserInfo
import org.json.JSONObject

class MyPageFragment : Fragment(), View.OnClickListener {

    /**
     * Filled from the arguments bundle under the keys "param1" and "param2" in onCreate. Each
     * stays null when there is no bundle or no such key.
     */
    @JvmField
    var param1: String? = null
    @JvmField
    var param2: String? = null

    private var tipView: View? = null
    private var titleBar: View? = null
    private var popupHelper: PopupHelper? = null
    /**
     * Internal, so code elsewhere in the module can reach the header.
     */
    internal var headerView: UserProfileHeaderView? = null
    private var accountRow: RelativeLayout? = null
    private var feedbackRow: RelativeLayout? = null
    private var communityRow: RelativeLayout? = null
    private var aboutRow: RelativeLayout? = null
    private var teenagerRow: RelativeLayout? = null
    /**
     * Assigned only in requestAccountInfo. Reading it before that first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var masterUK: String
    /**
     * Set just before fetchProfile. In this class only refreshHeader clears it, and while it is
     * true refreshIfNeeded starts no new request.
     */
    internal var requesting: Boolean = false

    /**
     * Both loaders are created on the first access to value and then reused.
     */
    private val loginService = lazy(ModelFactory)
    private val dataSource = lazy(DiscoverTabsProvider(this))

    /**
     * Shared by every instance, and records which row was tapped.
     */
    companion object {
        @JvmField
        val tracker = ItemClickLogger()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_my_page, container, false)
    }

    /**
     * initViews must run before requestAccountInfo, so that headerView is bound before profile
     * data arrives. The onResume that follows skips its own request while this one is still
     * flagged as requesting.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar(view)
        initViews(view)
        requestAccountInfo()
        onLoadComplete()
    }

    fun initTitleBar(view: View) {
        val statusBarHeight = DeviceUtils.ScreenInfo.getStatusBarHeight()
        titleBar = view.findViewById(R.id.my_page_title_bar)
        val actionH = resources.getDimensionPixelSize(R.dimen.action_bar_height)
        val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, actionH)
        // Keep the title bar below the status bar
        layoutParams.topMargin = statusBarHeight
        titleBar?.layoutParams = layoutParams

        tipView = view.findViewById(R.id.img_my_page_setting_tip)
        // Forced visible here, because onGuideClick ignores taps while the tip is not visible.
        tipView?.visibility = View.VISIBLE
        tipView?.setOnClickListener { v -> onGuideClick(v) }
    }

    fun initViews(view: View) {
        headerView = view.findViewById(R.id.user_profile_header_view)
        accountRow = view.findViewById(R.id.tv_my_page_account)
        feedbackRow = view.findViewById(R.id.tv_my_page_feedback)
        communityRow = view.findViewById(R.id.tv_my_page_community)
        aboutRow = view.findViewById(R.id.tv_my_page_about)
        teenagerRow = view.findViewById(R.id.tv_my_page_teenager)

        accountRow?.setOnClickListener(this)
        feedbackRow?.setOnClickListener(this)
        communityRow?.setOnClickListener(this)
        aboutRow?.setOnClickListener(this)
        teenagerRow?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Compares v with the row fields. A view that matches none of them does nothing.
        when (v) {
            accountRow -> {
                // When intercepted, no account center opens and no click is logged.
                if (ChatSettings.isChatBasicServiceIntercepted()) return
                fetchAccountCenter()
                tracker.logItemClick("account_management")
            }
            feedbackRow -> {
                val url = ChatUrls.entryPathUrl()
                val title = getString(R.string.setting_feedback_title)
                // Feedback and community build their browse URLs with the same options and differ
                // only in source URL and title.
                val finalUrl = ChatUrls.buildNewBrowseUrlWithOptions(
                        url,
                        "full",
                        "back",
                        false,
                        1,
                        0,
                        title)
                SchemeRouter.a(context, finalUrl)
                tracker.logItemClick("feedback")

                // A feedback tap also uploads recent logs.
                XiaoYanLogger().uploadRecentLogs()
            }
            communityRow -> {
                val url = ChatUrls.feedbackUrl()
                val title = getString(R.string.newapp_setting_official_community)
                val finalUrl = ChatUrls.buildNewBrowseUrlWithOptions(
                        url,
                        "full",
                        "back",
                        false,
                        1,
                        0,
                        title)
                SchemeRouter.a(context, finalUrl)
                tracker.logItemClick("community")
            }
            aboutRow -> {
                val intent = Intent(context, AboutActivity::class.java)
                // If the fragment has no activity, nothing starts, but the click is still logged.
                activity?.let {
                    ActivityUtils.startActivitySafely(it, intent)
                }
                tracker.logItemClick("about_us")
            }
            teenagerRow -> {
                // safeContext falls back to the application context when the fragment is detached.
                PluginManager.getPlugin().openTeenagerMode(safeContext)
                tracker.logItemClick("teenager")
            }
        }
    }

    fun onGuideClick(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (ChatSettings.isShowXiaoyanSettingsIntercepted()) return
        showTip()
    }

    fun showTip() {
        // The popup is built once on the first tip tap, which also forces dataSource to be
        // created, and is reused afterwards.
        if (popupHelper == null) {
            popupHelper = PopupHelper(safeContext, dataSource.value)
        }
        tipView?.let { popupHelper?.show(it) }
    }

    fun onLoadComplete() {
    }

    override fun onResume() {
        super.onResume()
        refreshIfNeeded()
        logPageShow()
        // Each AnrEvent reloads the header from the current account state.
        BdEventBus.getDefault().register(this, AnrEvent::class.java) { refreshHeader() }
    }

    fun refreshHeader() {
        // Clears the flag so the next resume can request the profile again.
        requesting = false
        val loggedIn = ConnectionMonitor.instance.chatConfig().isLoggedIn
        if (loggedIn) {
            val accountManager = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager
            val boxAccount = accountManager.boxAccount
            headerView?.nickname?.text = boxAccount?.nickname
            headerView?.avatar?.setImageURI(boxAccount?.getPortrait(true))
        } else {
            headerView?.nickname?.text = "-"
            // A logged-out user gets "-" as nickname, and the avatar gets a controller for an
            // empty Uri, which replaces the previous image.
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.EMPTY).build()
            val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .build()
            headerView?.avatar?.controller = controller
        }
    }

    /**
     * Skips the request while one is in flight or while the fragment is not added.
     */
    fun refreshIfNeeded() {
        if (requesting) {
            return
        }
        if (this.isAdded) {
            requestAccountInfo()
        }
    }

    fun requestAccountInfo() {
        val accountManager = ServiceManager.getService(BoxAccountManager.SERVICE_REFERENCE) as BoxAccountManager?
        masterUK = accountManager?.boxAccount?.uk ?: ""
        // The fetch goes ahead if either the uk is non-empty or the user is logged in. For
        // example, uk "" with isLoggedIn true still fetches, using "".
        if (masterUK.isEmpty() && !ConnectionMonitor.instance.chatConfig().isLoggedIn) {
            onNotLoggedIn()
            return
        }
        requesting = true
        getLoginService().fetchProfile(masterUK, ProfileDataListener(this))
    }

    fun onNotLoggedIn() {
    }

    fun fetchAccountCenter() {
        val dto = AccountCenterDTO()
        // Without a session, onNotLoggedIn is called; it is empty, so the tap has no effect.
        if (SapiAccountManager.getInstance().session == null) {
            onNotLoggedIn()
            return
        }
        val session = SapiAccountManager.getInstance().session
        dto.bduss = session?.bduss
        dto.handleLogin = true
        PassportSDK.getInstance().loadAccountCenter(AccountCenterListener(this), dto)
    }

    fun logPageShow() {
        val params = JSONObject().apply {
            // Each page-show report, sent on every resume, carries the reporter's current session
            // id.
            put("session_id", StatsReporter.getSessionId())
        }
        StatsReporter.report(page = "my_page", type = "page", ext = params)
    }

    override fun onDestroy() {
        super.onDestroy()
        BdEventBus.getDefault().unregister(this)
    }

    /**
     * Writes only when the value differs from the stored one. Null is stored as "", so a stored ""
     * with a null input still compares unequal and rewrites "".
     */
    fun saveCachedValue(cachedValue: String?) {
        val cached = AppPrefs.getCharacterScheme()
        if (cached == cachedValue) {
            return
        }
        AppPrefs.setCharacterScheme(cachedValue ?: "")
    }

    fun bindUserInfo(userInfo: UserInfo) {
        headerView?.nickname?.text = userInfo.nickname
        val avatarUrl = userInfo.avatarUrl
        headerView?.avatar?.setImageURI(avatarUrl)
    }

    fun getLoginService(): ProfileLoader {
        return loginService.value
    }

    /**
     * Forces the lazy data source to be created if it does not exist yet.
     */
    fun getDataSource(): AppLauncher? {
        return dataSource.value
    }

    /**
     * context is null once the fragment is detached, and the getter then returns the application
     * context.
     */
    val safeContext: Context
        get() = context ?: AppContextHolder.getAppContext()
}
