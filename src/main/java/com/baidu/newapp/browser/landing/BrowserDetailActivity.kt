/*
 * Shows a web page inside a linked scroll layout, optionally followed by a comment list and a
 * community bottom bar, all configured from the "params" bundle of the launching intent. onCreate
 * parses that bundle into fields, fixes orientation and insets, builds the web container through a
 * service lookup and then registers three named script bridges. The listener objects on those
 * bridges call back into the public methods here, such as onPageLoaded, onH5DataReady,
 * onLinkageScrollChanged and the openAgent family. Top bar styling lives in the agentState
 * LiveData, so each style change replaces its value with a copy. commentParams.topicId, set from
 * the bundle and later from page data, decides whether a comment list is built.
 */
package com.baidu.newapp.browser.landing

import app.agent.AgentBridgeHolder
import agentface.AgentResult
import agentface.FaceEditRequest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import appcontext.AppContextHolder
import app.newapp.utils.NewBrowseDispatcher
import bridge.NewCommunityDispatcher
import app.support.CallbackRegistry
import app.support.DiskSpaceUtils
import app.support.LocalImageUris
import com.android.support.appcompat.ScreenOrientationCompat
import com.baidu.android.util.android.ActivityUtils
import com.baidu.linkagescroll.LinkageScrollLayout
import com.baidu.newapp.agent.intf.AgentFaceParams
import com.wantalk.xiaoyan.R
import com.baidu.newapp.browser.container.ui.nestedscroll.LinkageWebViewLayout
import com.baidu.newapp.browser.landing.base.recovery.BaseRecoverableActivity
import com.baidu.newapp.browser.landing.topbar.TopBarView
import com.baidu.newapp.browser.widget.BottomBarMode
import com.baidu.newapp.browser.widget.CommunityBottomBarView
import com.baidu.newapp.publisher.aigenpic.view.AIGenPicturesActivity
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.skin.model.SkinModeType
import com.baidu.searchbox.ui.UniversalLoadingDialog
import com.baidu.searchbox.widget.TipPopupWidget
import comment.AudioTask
import commentmodel.CommentParams
import config.PendingTitleStore
import app.provider.ProviderHolder
import browser.container.BrowserContainer
import browser.container.BrowserContainerFactory
import browser.container.create
import app.keys.ConfirmDialogConfig as CommentDialogConfig
import event.BrowserEvents
import h5data.H5PageData
import browser.container.HostTagProvider
import imageevent.ImageSelectedEvent
import imageselect.selectImages
import java.io.File
import lifecycle.PageLifecycleObserver
import linkage.ScrollState
import app.duplex.log.LogFacade
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONException
import org.json.JSONObject
import pagecallback.PageCallbacks
import app.market.link.DeviceScoreHelper
import app.market.link.MarketUrlRouter
import pagehelper.PageDurationStat
import pagehelper.RecoveryHelper
import pagestate.DetailPageState
import painter.FEPainter
import perf.PageRecord
import topbarmodel.TopBarColors
import tts.TtsUgcDispatcher
import dialogs.DialogManager
import app.image.ToastUtils
import imageapi.ImageApi.requestUpload as uploadImage
import viewext.ViewUtils

open class BrowserDetailActivity : BaseRecoverableActivity(), PageCallbacks  {
    /**
     * Read by applyOrientation and hideSystemBars, so parseArguments has to set it before either
     * of them runs.
     */
    private var isLandscape = false
    private var isAlertView = false
    /**
     * One-shot flag: onH5DataReady clears it after scheduling the first scroll to the comment
     * list, so later data updates do not scroll again.
     */
    private var scrollToComment = false
    private var enableCloseBtn = true
    internal var webViewController: BrowserContainer? = null
    private var commentListView: AudioTask? = null
    private var commentView: View? = null
    internal var commentBottomBar: CommunityBottomBarView? = null
    private var showCommunityEntry = false
    private var frameExt = ""
    private var dArgs: String? = null
    private var forbidSlide = false

    private var loadingDialog: UniversalLoadingDialog? = null
    /**
     * Makes onLoadError finish the page and show the toast at most once, even if several load
     * errors arrive.
     */
    private var isClosed = false
    private var url = ""
    /**
     * Only the string "1" selects dark styling; the default "0" and any other value give the light
     * background and top bar.
     */
    internal var darkMode = ""
    private var type = ""

    /**
     * Looked up by name from the platform's "status_bar_height" dimen through getIdentifier, not
     * from this app's resources.
     */
    private val statusBarHeight by lazy {
        val resources = AppContextHolder.getAppContext().resources
        resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
    }

    /**
     * Its start calls in onResume are paired with end calls in onPause, each receiving
     * commentParams so the stays are tied to the current content and topic ids.
     */
    private val agentApi by lazy { PageDurationStat(this) }
    /**
     * Seeded lazily with defaultPageState, so the first read of agentState also creates the
     * default state object.
     */
    internal val agentState by lazy { MutableLiveData(defaultPageState) }
    /**
     * Kept apart from agentState as a baseline: onLinkageScrollChanged restores these top bar
     * colors when the page scrolls back up.
     */
    private val defaultPageState by lazy { DetailPageState.create(this) }

    private val recoveryHelper by lazy { RecoveryHelper(this) }

    private val lifecycleObserver by lazy { PageLifecycleObserver(this) }

    internal var paramsJson = ""

    private val rootLayout by lazy { findViewById<View?>(R.id.rootLayout) }

    private val topBarView by lazy { findViewById<TopBarView>(R.id.topBarView) }

    private val linkageLayout by lazy { findViewById<LinkageScrollLayout?>(R.id.linkageLayout) }

    private val webViewContainer by lazy { findViewById<LinkageWebViewLayout>(R.id.webViewContainer) }

    /**
     * Falls back to an empty Bundle, so parseArguments always gets a bundle and reads its defaults
     * when the intent carries no "params".
     */
    private val bundle by  lazy { intent.getBundleExtra("params") ?: Bundle() }

    /**
     * 评论接口的参数集合
     */
    private val commentParams by lazy { CommentParams() }

    /**
     * The creation time in milliseconds as text, used as this page's key in
     * CallbackRegistry.listeners and handed to the picker and editor pages; onDestroy removes it.
     */
    private val listenerTag: String = System.currentTimeMillis().toString()

    /**
     * The top bar height in pixels, used as a scroll threshold in onLinkageScrollChanged and as
     * the target offset in scrollToCommentList.
     */
    private val topOffset by lazy { resources.getDimensionPixelSize(R.dimen.browser_top_bar_height) }

    private val scrolledTopBarColor by lazy { ContextCompat.getColor(this, R.color.browser_top_bar_scrolled) }

    private val nightTopBarColor by lazy { ContextCompat.getColor(this, R.color.browser_top_bar_night) }

    private val fePainter: FEPainter by lazy { FEPainter(this) }

    private val pageRecord by lazy { PageRecord(this) }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posted with a 5000 ms delay in alert-view mode; if onPageLoaded does not remove it first, it
     * closes the dialog and the page and shows a toast.
     */
    private val hideLoadingTask = Runnable {
        loadingDialog?.dismiss()
        finish()
        ToastUtils.showToast(AppContextHolder.getAppContext(), 2132214357)
    }

    /**
     * Expands the comment list only for a "community" page that already has a topic id; a list
     * that has not been created is left alone.
     */
    fun onPageStarted() {
        if (hasCommentTopic()) {
            commentListView?.expand()
        }
    }

    /**
     * Cancels the alert-view timeout, then shows the root layout again, which initView had made
     * fully transparent in alert-view mode.
     */
    fun onPageLoaded(url: String?) {
        mainHandler.removeCallbacks(hideLoadingTask)
        setLoadingState(false)
        if (isAlertView) {
            loadingDialog?.dismiss()
            rootLayout?.alpha = 1f
        }
    }

    /**
     * Acts only in alert-view mode; a normal page stays open on a load error and leaves the error
     * to the web content.
     */
    fun onLoadError(url: String?, code: Int?, message: String?) {
        if (isAlertView && !isClosed) {
            loadingDialog?.dismiss()
            isClosed = true
            finish()
            ToastUtils.showToast(
                AppContextHolder.getAppContext(),
                2132214357
            )
        }
    }

    // 根据联动滚动的位置切换顶部栏背景和底栏模式
    fun onLinkageScrollChanged(scrollState: ScrollState) {
        // A positive difference means the linked layout has scrolled beyond the web view's own
        // scroll, e.g. total 1200 and web 1000 gives 200, so the top bar gets a background and the
        // scrolled color.
        if (scrollState.totalScrollY - scrollState.webViewScrollY > 0) {
            agentState.value?.topBarState?.let { topBar ->
                agentState.value = agentState.value?.copy(
                    topBarState = topBar.copy(
                        showBackground = true,
                        colors = TopBarColors(scrolledTopBarColor, scrolledTopBarColor)
                    )
                )
            }
        } else {
            // Otherwise the background is dropped and the colors from defaultPageState are
            // restored; both branches do nothing while topBarState is null.
            agentState.value?.topBarState?.let { topBar ->
                agentState.value = agentState.value?.copy(
                    topBarState = topBar.copy(
                        showBackground = false,
                        colors = defaultPageState.topBarState.colors
                    )
                )
            }
        }
        // Without a comment view the rect stays empty and the height is 0, so the "not fully
        // shown" test then depends only on isScrollToEnd.
        val rect = Rect()
        commentView?.getLocalVisibleRect(rect)
        val commentHeight = commentView?.measuredHeight ?: 0
        // Example with topOffset 150: a 2000 px comment view with 600 px visible gives 750 < 2000,
        // so it counts as not fully shown.
        val commentNotFullyShown = rect.height() + topOffset < commentHeight || scrollState.isScrollToEnd()
        // CONTENT mode needs both the web view scrolled past topOffset and the comments not fully
        // on screen; every other case picks COMMENT mode.
        if (scrollState.webViewScrollY > topOffset && commentNotFullyShown) {
            commentBottomBar?.switchMode(BottomBarMode.CONTENT)
        } else {
            commentBottomBar?.switchMode(BottomBarMode.COMMENT)
        }
    }

    /**
     * Decided by type alone; the topic id appears only in the log, so a community page with no
     * topic still gets the bar.
     */
    private fun needShowCommentBar() : Boolean {
        LogFacade.getLogger().d("NewAppBrowser", "needShowCommentBar: type: $type, topicId: ${commentParams.topicId}")
        return type == "community"
    }

    /**
     * Stricter than needShowCommentBar: it also needs a non-empty topic id, and this gate controls
     * whether the comment list is built or expanded.
     */
    private fun hasCommentTopic(): Boolean {
        return if (type == "community") {
            commentParams.topicId.isNotEmpty()
        } else {
            false
        }
    }

    /**
     * Gets the factory from ServiceManager and passes the activity bundle, which initView has
     * already tagged through putHostTag before calling this.
     */
    private fun createWebController() : BrowserContainer {
        val service: BrowserContainerFactory = ServiceManager.getService(
            BrowserContainerFactory.SERVICE_REFERENCE
        )
        return service.create(this, bundle, callback = ContainerCallbackInit(this))
    }

    /**
     * Uses the same background choice as initView, but keeps the current top bar state and only
     * re-applies its style, then lets the comment list and bar restyle themselves.
     */
    internal fun refreshNightMode() {
        if ("1" != darkMode) {
            ViewUtils.setBackgroundResource(rootLayout, 2131362630)
            agentState.value?.let { old ->
                old.topBarState?.let {
                    topBarView.resetStyle(it)
                }
            }
        } else {
            ViewUtils.setBackgroundResource(rootLayout, 2131363080)
            agentState.value?.let { old ->
                old.topBarState?.let {
                    topBarView.applyStyle(it, true)
                }
            }
        }
        commentListView?.refreshTheme()
        commentBottomBar?.refreshTheme()
    }

    /**
     * The load callback is stored on the bridge object itself, so it must be set before the bridge
     * is registered in registerWebEvents.
     */
    private fun bindLoadCallback(bridge: NewBrowseDispatcher) {
        bridge.loadCallback = LoadCallbackInit(this)
    }

    /**
     * Puts the upload listener under listenerTag before starting the picker so that a result from
     * that page can find it; a missing avatarSizeLimit is sent as 0 by optInt.
     */
    fun openAgentAvatarPage(paramsObj: JSONObject): Boolean {
        val activity = this
        CallbackRegistry.listeners.put(listenerTag, uploadListener)
        val limit = paramsObj.optInt("avatarSizeLimit")
        val intent = Intent(activity, AIGenPicturesActivity::class.java)
        intent.putExtra("intent_key_agent_avatar_size_limit", limit)
        intent.putExtra("intent_key_ai_head_upload_listener_tag", listenerTag)
        // Request code 101 is not handled in onActivityResult, which forwards only 1002.
        ActivityUtils.startActivityForResultSafely(activity, intent, 101)
        return true
    }

    /**
     * The flag defaults to false and is passed through unchanged to the guide page together with
     * the raw JSON.
     */
    fun openAgentMultipleUploadGuidePage(paramsObj: JSONObject, isMultipleUpload: Boolean? = false): Boolean {
        val activity = this

        CallbackRegistry.listeners.put(listenerTag, uploadListener)

        AgentBridgeHolder.Instance.get().openMultipleUploadGuidePage(activity, paramsObj, isMultipleUpload, listenerTag)
        return true
    }

    fun openAgentCropPage(paramsObj: JSONObject): Boolean {
        val activity = this
        CallbackRegistry.listeners.put(listenerTag, uploadListener)
        AgentBridgeHolder.Instance.get().openCropPage(activity, paramsObj, listenerTag)
        return true
    }

    /**
     * Unlike the other open methods this returns nothing and starts the editor through AgentResult
     * with a FaceEditRequest rather than through the bridge holder.
     */
    fun openAgentFacePage(paramsObj: JSONObject) {
        CallbackRegistry.listeners.put(listenerTag, uploadListener)
        val faceImgBase64 = paramsObj.optString("face")
        val batImgFe = paramsObj.optString("background")
        val batId = paramsObj.optInt("backgroundId")
        val avatarSizeLimit = paramsObj.optInt("avatarSizeLimit")
        val box = paramsObj.optJSONObject("box")
        // No "box" object gives null face params; a box missing a key gives NaN for that
        // coordinate, because optDouble has no explicit fallback here.
        val agentFaceParams: AgentFaceParams? =
            box?.let { jsonObj ->
                val xMin: Double = jsonObj.optDouble("xmin")
                val yMin: Double = jsonObj.optDouble("ymin")
                val xMax: Double = jsonObj.optDouble("xmax")
                val yMax: Double = jsonObj.optDouble("ymax")
                LogFacade.getLogger().d("NewAppBrowser", "AgentFaceParams FE_to_NA: xMin = $xMin, yMin = $yMin, xMax = $xMax, yMax = $yMax")
                AgentFaceParams(xMin, yMin, xMax, yMax)
            }

        AgentResult.Instance.get().openFaceEdit(
            FaceEditRequest(
                batImgFe,
                batId,
                faceImgBase64,
                "agent_form",
                listenerTag,
                avatarSizeLimit,
                agentFaceParams
            ),
        )
    }

    /**
     * Like the other agent pages, this registers the upload listener under the shared tag, so
     * whichever page was opened last owns that single registry entry.
     */
    fun openAgentCommentPage(paramsObj: JSONObject) : Boolean {
        val activity = this
        CallbackRegistry.listeners.put(listenerTag, uploadListener)
        AgentBridgeHolder.Instance.get().openCommentPage(activity, paramsObj, listenerTag)
        return true
    }

    /**
     * Checks the request before registering anything, and returns false so the caller can report
     * an invalid request.
     */
    fun openImageSelect(paramsObj: JSONObject): Boolean {
        val countLimit = paramsObj.optInt("countLimit")
        val needCut = paramsObj.optInt("needCut") == 1
        val cutRatio = paramsObj.optDouble("cutRatio", 0.0)
        val needUpload = paramsObj.optInt("needUpload") == 1
        val appId = paramsObj.optInt("appId")
        // Without a fallback optDouble yields NaN when "sizeLimit" is absent, and NaN >= 0.0 is
        // false, so such a request is refused.
        val sizeLimit = paramsObj.optDouble("sizeLimit")
        val h5Ext = paramsObj.optString("h5Ext")
        // Example: countLimit 12 or 0 fails the 1..9 range and returns false; countLimit 3 with
        // cutRatio 0.0 and sizeLimit 2.0 passes.
        if (countLimit in 1..9 && cutRatio >= 0.0 && sizeLimit >= 0.0) {
            CallbackRegistry.listeners.put(listenerTag, uploadListener)
            selectImages(
                this,
                countLimit,
                needCut,
                cutRatio.toFloat(),
                needUpload,
                appId,
                sizeLimit.toFloat(),
                listenerTag,
                h5Ext = h5Ext
            )
            return true
        }
        return false
    }

    /**
     * Maps the page's local id to a file path and uploads it, reporting back through the
     * "callbackLocalImage" handler with JSON on success or an empty string on error.
     */
    internal fun openLocalImage(paramsObj: JSONObject): Boolean {

        val localId = paramsObj.optString("localUrl")
        val uploadType = paramsObj.optInt("appId")
        val localUrlWidth = paramsObj.optInt("width")
        val localUrlHeight = paramsObj.optInt("height")
        val localUrlUri = LocalImageUris.getPath(localId)
        // Returns true once the upload has started, not when it finishes; an unknown id or a
        // missing file returns false and calls no handler.
        if (!localUrlUri.isNullOrEmpty() && File(localUrlUri).exists()) {
            uploadImage(
                uploadType,
                localUrlUri,
                headers = null,
                onSuccess = { remoteUrl ->
                    val json = JSONObject()
                        .put("remoteUrl", remoteUrl)
                        .put("localId", localId)
                        .put("width", localUrlWidth)
                        .put("height", localUrlHeight)
                        .toString()
                    this.webViewController?.callHandler("callbackLocalImage", json)
                },
                onError = { error ->
                    this.webViewController?.callHandler("callbackLocalImage", "")
                    LogFacade.getLogger().d("NewAppBrowser", "upload local image error: $error")
                }
            )
            return true
        }
        return false
    }

    /**
     * These wrappers are made once at construction, each holding this activity, and are attached
     * to the bridges in registerWebEvents.
     */
    private val onLoadListener: NewBrowseDispatcher.OnLoadListener = ListenerInit(this)
    private val sharedStateListener = SharedStateListenerInit(this)
    private val navigationListener = NavigationListenerInit(this)
    private val uploadListener = UploadListenerInit(this)
    private val shareListener = ShareListenerInit(this)
    private val pageLoadListener = PageLoadListenerInit(this)
    private val agentStateListener = AgentStateListenerInit(this)
    private val scrollListener = ScrollListenerInit(this)
    private val commentStateListener = CommentStateListenerInit(this)
    private val pageEventListener = PageEventListenerInit(this)
    private val themeListener: NewBrowseDispatcher.ThemeListener = ThemeListenerInit(this)

    /**
     * 注册事件
     */
    private fun registerWebEvents() {
        // Without a container nothing is registered, including the event bus subscription, while
        // onDestroy unregisters from the bus regardless.
        webViewController ?: return
        val newBrowseBridge = NewBrowseDispatcher()
        with(newBrowseBridge) {
            setOnLoadListener(onLoadListener)
            // Gives the bridge the URL stored by the recovery helper, so restored pages can tell
            // the web side where it was.
            setRecoveryUrl(recoveryHelper.getRecord().getUrl())
            painterCallback = fePainter.getPainterCallback()
            setActivityCallback(ActivityCallbackInit(this@BrowserDetailActivity))
            setSharedStateListener(sharedStateListener)
            setThemeListener(themeListener)
            setNavigationListener(navigationListener)
            setAgentStateListener(agentStateListener)
            setShareListener(shareListener)
            setPageLoadListener(pageLoadListener)
            setCommentStateListener(commentStateListener)
            setPageEventListener(pageEventListener)
            setScrollListener(scrollListener)
        }
        bindLoadCallback(newBrowseBridge)
        bindShareCallback(newBrowseBridge)
        registerEventBus()
        // Page scripts reach these handlers by the names "newbrowse", "newcommunity" and
        // "newttsugc".
        webViewController?.registerBridge("newbrowse", newBrowseBridge)

        // 社区互动模块
        val newCommunityBridge = NewCommunityDispatcher()
        newCommunityBridge.callback = BrowserDetailCommunityInit(this)
        webViewController?.registerBridge("newcommunity", newCommunityBridge)

        // 用户创作模块
        val newTtsBridge = TtsUgcDispatcher()
        newTtsBridge.container = webViewController
        webViewController?.registerBridge("newttsugc", newTtsBridge)
    }

    /**
     * 分享
     */
    private fun bindShareCallback(bridge: NewBrowseDispatcher) {
        bridge.shareCallback = ShareCallbackInit(this)
    }

    /**
     * Runs on back press: a "jsFunc" in paramsJson is called and wins over the dialog, e.g.
     * {"jsFunc":"onLeave"} loads javascript:onLeave(). A title together with positiveTxt shows a
     * confirm dialog instead.
     */
    private fun showInteractionDialog(): Boolean {
        if (paramsJson.isEmpty()){
            return false
        }
        val dialogTitle: String
        val positiveButtonText: String
        val jsFunc:String
        try {
            val jsonObj= JSONObject(paramsJson)
            dialogTitle = jsonObj.optString("title")
            positiveButtonText = jsonObj.optString("positiveTxt")
            jsFunc = jsonObj.optString("jsFunc")

        }catch (e:JSONException){
            return false
        }
        if(jsFunc.isNotEmpty()) {
            webViewController?.loadUrl("javascript:$jsFunc()")
            return true
        }
        if (!dialogTitle.isNullOrEmpty() && !positiveButtonText.isNullOrEmpty()) {
            val config = CommentDialogConfig(this).apply {
                title = dialogTitle
                positiveText = positiveButtonText
                positiveListener = ConfirmCallbackInit(this@BrowserDetailActivity)
            }
            DialogManager.show(config, this)
            return true
        }
        return false

    }

    /**
     * Order matters: web history is used first, then the leave handling, and forbidSlide blocks
     * leaving only after both have declined.
     */
    override fun onBackPressed() {
        if (webViewController?.canGoBack() == true) {
            webViewController?.goBack()
            return
        }
        if (showInteractionDialog()) {
            return
        }
        if (forbidSlide){
            return
        }
        super.onBackPressed()
    }

    /**
     * Any old comment view is always removed. With a topic, the old list is destroyed and a new
     * one is built, so onNewIntent gets a fresh list for the new topic.
     */
    private fun refreshCommentArea() {
        if (needShowCommentBar()) {
            setupCommentBar()
        } else {
            commentBottomBar?.visibility = View.GONE
        }
        if (hasCommentTopic()) {
            if (commentView != null) {
                linkageLayout?.removeView(commentView)
            }
            commentListView?.destroy()
            setupCommentList()
        } else {
            if (commentView != null) {
                linkageLayout?.removeView(commentView)
            }
        }
        linkageLayout?.refreshChildren()
    }

    /**
     * Changes the given bundle in place; the container reads the "detail" tag from it when it is
     * created or updated.
     */
    private fun putHostTag(bundle: Bundle?) {
        bundle?.putString("new_app_browser_host_tag", "detail")
    }

    /**
     * The bar is set up but kept hidden; onH5DataReady makes it visible once the page data has
     * arrived.
     */
    private fun setupCommentBar() {
        commentBottomBar?.let { bar ->
            bar.setOnScrollToCommentList(ScrollToCommentInit(this))
            val communityCategories = commentParams.topicId
            val hasCommunY = communityCategories.isNotEmpty()
            bar.setCommentEnabled(hasCommunY)
            bar.visibility = View.GONE
        }
    }

    /**
     * Creates the list and its view and appends it below the web content in the linked layout. The
     * layout is marked not ready until onH5DataReady sets it ready again.
     */
    private fun setupCommentList() {
        val listView = AudioTask(this, commentParams)
        listView.callback = CommentListCallbackInit(this)
        this.commentListView = listView

        pageRecord.mark("commentListInit_0")
        val commentListView = listView.createView()
        this.commentView = commentListView
        // createView may return null, and then the bottom padding is 0.
        val bottom = if (commentListView != null) {
            ViewUtils.getDimensionPixelSize(commentListView, 2131428272)
        } else {
            0
        }

        commentView?.setPadding(0, 0, 0, bottom)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        linkageLayout?.let { layout ->
            layout.setIsChildrenReady(false)
            layout.addView(commentView, layoutParams)
            layout.setTapInterceptFlingEnabled(true)
            layout.addScrollListener(CommentScrollInit(this, listView))
        }

    }

    /**
     * 解析从外部传入的数据
     */
    private fun parseArguments(arguments: Bundle?) {
        // Also run by onNewIntent; a null bundle resets every field to its default instead of
        // leaving the previous values.
        this.isLandscape = arguments?.getBoolean("isLandscape", false) ?: false
        // 提取必要参数
        this.url = arguments?.getString("url").orEmpty()

        val topicId = arguments?.getString("topic_id", "").orEmpty()
        this.type = arguments?.getString("type", "").orEmpty()
        this.frameExt = arguments?.getString("frameExt", "").orEmpty()
        this.forbidSlide = (arguments?.getInt("forceForbiddenSlide", 0) ?: 0) == 1
        commentParams.topicId = topicId
        this.scrollToComment = arguments?.getBoolean("scrollToComment", false) ?: false
        this.enableCloseBtn = (arguments?.getInt("enableCloseBtn", 1) ?: 1) == 1
        // Only the false case acts, so a later intent with enableCloseBtn 1 does not undo it; it
        // runs before initView, whose observer later gets the updated state.
        if (!enableCloseBtn) {
            hideCloseButton()
        }
        this.darkMode = arguments?.getString("isDarkMode", "0") ?: "0"
        this.isAlertView = (arguments?.getInt("isAlertView", 0) ?: 0) == 1
        // Unlike isDarkMode, a missing bundle gives null here, which is not equal to "1" and
        // therefore false.
        this.showCommunityEntry = arguments?.getString("showCommunityEntry", "0") == "1"
        this.dArgs = arguments?.getString("d_args")
        BrowserEvents.onParseArguments(this, arguments)
    }

    /**
     * Title text that PendingTitleStore holds is pushed to the container; an empty or null title
     * leaves the page title as it is.
     */
    private fun applyPendingTitle() {
        val title = PendingTitleStore.Provider.get().getTitle()
        if (!title.isNullOrEmpty()) {
            webViewController?.updateTitle(title)
        }
    }

    /**
     * Called on every agentState emission; only "flow" adds the BELOW rule, and no other mode
     * removes it.
     */
    private fun applyLayoutMode(type: String) {
        if (type == "flow") {
            val layoutParams = (linkageLayout?.layoutParams) as? RelativeLayout.LayoutParams
            layoutParams?.addRule(RelativeLayout.BELOW, 2131561591)
        }
    }

    /**
     * On API 26 (O), or when DiskSpaceUtils asks for it, the compat helper fixes the orientation;
     * otherwise requestedOrientation is set directly.
     */
    private fun applyOrientation() {
        val orientation = if (!this.isLandscape) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        if (!DiskSpaceUtils.needFixOrientation(this)) {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = orientation
            } else {
                ScreenOrientationCompat.fixedOrientation(this, orientation)
            }
        } else {
            ScreenOrientationCompat.fixedOrientation(this, orientation)
        }
    }

    /**
     * Works through agentState, not the view, so it also applies before the top bar view is bound;
     * it only clears showBackground.
     */
    override fun hideCloseButton() {
        agentState.value?.topBarState?.let { topBar ->
            agentState.value = agentState.value?.copy(
                topBarState = topBar.copy(showBackground = false)
            )
        }
    }

    /**
     * Alert-view pages close without a transition animation, matching their transparent,
     * dialog-like appearance.
     */
    override fun finish() {
        super.finish()
        if (isAlertView) {
            overridePendingTransition(0, 0)
        }
    }


    /**
     * Example: .../talk/vipcenter?a=1 becomes .../talk/vipcenter?a=1&interceptReq=1 when the
     * provider is enabled; a URL that cannot be parsed stays unchanged. this.url was read earlier
     * and keeps the old value.
     */
    private fun fixBundleUrl() {
        val params = intent.getBundleExtra("params")
        val urlS = params?.getString("url") ?: ""
        if (params != null && urlS.contains("/talk/vipcenter") && ProviderHolder.getInstance().isEnabled()) {
            val httpUrl = urlS.toHttpUrlOrNull()
            val modifiedUrl = httpUrl?.newBuilder()
                ?.addQueryParameter("interceptReq", "1") // 添加参数
                ?.build()
                ?.toString()
            if (modifiedUrl != null) {
                intent.getBundleExtra("params")?.putString("url", modifiedUrl)
            }
        }
    }

    /**
     * Separate from the bridges: this listener is set on the container itself.
     */
    private fun bindWebViewEvents() {
        val webview = this.webViewController ?: return
        webview.setPageLoadListener(PageLoadBridgeInit(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any fixed orientation is released before super.onCreate. parseArguments must run before
        // applyOrientation and hideSystemBars, because both read isLandscape.
        ScreenOrientationCompat.releaseFixedOrientation(this)
        super.onCreate(savedInstanceState)
        parseArguments(bundle)
        applyOrientation()
        setSlideEnabled(true)
        setupTitleBar()
        hideSystemBars()
        setContentView(getLayoutResId())
        // Must run before MarketUrlRouter reads the URL, so the resolved insets see the rewritten
        // query; alert-view pages get zero insets.
        fixBundleUrl()
        val result = MarketUrlRouter.resolve(
            intent.getBundleExtra("params")?.getString("url") ?: ""
        )
        if (!isAlertView) {
            setContentInsets(
                result.left,
                result.top,
                result.right,
                result.bottom
            )
        } else {
            setContentInsets(0, 0, 0, 0)
        }
        // initView creates webViewController, which registerWebEvents and bindWebViewEvents need;
        // in the other order both would return early.
        initView()
        applyPendingTitle()
        registerWebEvents()
        bindWebViewEvents()
        BrowserEvents.onPageCreate(this)
        HostTagProvider.register(this)
        // Commits the page record only after setup has finished, including any mark made while the
        // comment list was created.
        pageRecord.commit()
    }

    /**
     * Both theme hooks share refreshNightMode, which goes by the darkMode argument instead of the
     * nightMode value passed in.
     */
    override fun onNightModeChanged(nightMode: Boolean) {
        super.onNightModeChanged(nightMode)
        refreshNightMode()
    }

    override fun onSkinModeChanged(skinMode: SkinModeType) {
        super.onSkinModeChanged(skinMode)
        refreshNightMode()
    }

    /**
     * The observer gets the latest agentState once the activity is started, so changes made before
     * this point are still applied to the top bar.
     */
    private fun initView() {
        agentState.observe(this) { state ->
            applyLayoutMode(state.layoutMode)
            topBarView.bindState(state.topBarState)
        }
        if ("1" != darkMode) {
            ViewUtils.setBackgroundResource(rootLayout, 2131362630)
            updateBottomBar(false)
        } else {
            ViewUtils.setBackgroundResource(rootLayout, 2131363080)
            updateBottomBar(true)
        }

        putHostTag(bundle)

        webViewController = createWebController()
        webViewContainer.addView(
            webViewController?.getView(),
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // 链接 LinkageWebViewLayout 与 web 容器
        webViewContainer.bindContainer(webViewController!!)

        // Alert view: a loading dialog that neither back nor outside touch can cancel, a 5-second
        // timeout, and a transparent root with alpha 0 until onPageLoaded.
        if (isAlertView) {
            loadingDialog = UniversalLoadingDialog.createDialog(
                this, resources.getString(2132214356)
            )
            loadingDialog?.setCancelWhenBackKey(false)?.setCancelWhenTouchOutside(false)?.show()
            mainHandler.postDelayed(hideLoadingTask, 5000)
            // 设置 Activity 背景透明
            rootLayout?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            webViewController?.getContainerView()?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            val webView = webViewController?.getWebViewHolder()?.getWebView()
            webView?.alpha = 0f
            rootLayout?.alpha = 0f
        }
        // Must be found before refreshCommentArea, which reads commentBottomBar to set it up or
        // hide it.
        commentBottomBar = findViewById<CommunityBottomBarView>(2131561369)
        refreshCommentArea()
    }

    /**
     * Called when the page sends its data: it fills the bar, copies the ids into commentParams and
     * builds the comment list the first time a topic appears.
     */
    fun onH5DataReady(data: H5PageData) {
        if (needShowCommentBar()) {
            LogFacade.getLogger().d("NewAppBrowser", "H5数据ready，初始化底bar")
            commentBottomBar?.let { bar ->
                bar.bindData(data)
                bar.setCommentEnabled(data.topicId.isNotEmpty())
                bar.visibility = View.VISIBLE
            }
        }
        val oldTopicId = commentParams.topicId
        commentParams.apply {
            contentId = data.contentId
            characterId = data.characterId
            // An empty characterId or promptId falls back to the nested extraInfo value, or "" if
            // that is missing too.
            if (characterId.isEmpty()) {
                characterId = data.extraInfo.character?.characterId ?: ""
            }
            promptId = data.promptId
            if (promptId.isEmpty()) {
                promptId = data.extraInfo.prompt?.promptId ?: ""
            }
            topicId = data.topicId
        }
        if (hasCommentTopic()) {
            // Example: an old topic "" and new "t1" builds the list; if a list already exists for
            // an earlier topic, it is kept and only marked ready.
            if (oldTopicId.isEmpty()) {
                setupCommentList()
                linkageLayout?.refreshChildren()
            }
            linkageLayout?.setIsChildrenReady(true)
            if (scrollToComment) {
                scrollToComment = false
                // Posted to the comment view so the scroll runs after layout, when the target
                // position is known.
                commentView?.post { scrollToCommentList() }
            }
        }
    }

    fun scrollToCommentList() {
        linkageLayout?.scrollToTarget(topOffset)
    }

    /**
     * Stops the stay timers and the observer before super.onPause, with the ids current at that
     * moment.
     */
    override fun onPause() {
        webViewController?.onPause()
        agentApi.endPageStay(commentParams)
        agentApi.endReadStay(commentParams)
        agentApi.endCommentStay(commentParams)
        lifecycleObserver.onPagePause()
        super.onPause()
    }

    /**
     * Releases recovery, the container and the comment list, removes this page's callback registry
     * entry and unsubscribes from the event bus.
     */
    override fun onDestroy() {
        recoveryHelper.release()
        webViewController?.onDestroy()
        commentListView?.destroy()
        setLoadingState(true)
        HostTagProvider.unregister(this)
        CallbackRegistry.remove(listenerTag)
        if (isAlertView) {
            mainHandler.removeCallbacks(hideLoadingTask)
        }
        BdEventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun setLoadingState(isLoading: Boolean ){
        DeviceScoreHelper.setLoading(isLoading)
    }

    /**
     * 更新顶部栏样式
     */
    private fun updateBottomBar(isNight: Boolean) {
        if (isNight) {
            agentState.value?.topBarState?.let { topBar ->
                agentState.value = agentState.value?.copy(
                    topBarState = topBar.copy(
                        showBackground = true,
                        colors = TopBarColors(nightTopBarColor, nightTopBarColor)
                    )
                )
            }
        }
        agentState.value?.let { old ->
            old.topBarState?.let {
                topBarView.applyStyle(it, isNight)
            }
        }
    }

    /**
     * Starts the three stay timers that onPause stops, so each resume and pause pair measures one
     * interval.
     */
    override fun onResume() {
        this.webViewController?.onResume()
        agentApi.startPageStay()
        agentApi.startReadStay()
        agentApi.startCommentStay()
        lifecycleObserver.onPageResume()
        super.onResume()
    }

    /**
     * The status bar comes back on swipe, so it is hidden again whenever the window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemBars()
        }
    }

    /**
     * Portrait pages keep their system bars. On Android 11+ only the status bar is hidden, with
     * transient reveal by swipe.
     */
    private fun hideSystemBars() {
        if (!isLandscape) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+
            val windowInsetsController = window.insetsController
            windowInsetsController?.let {
                it.hide(WindowInsets.Type.statusBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // Android 10 及以下
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    /**
     * Both configs hide the title and back button; they differ only in the light status bar flag,
     * one used by default and one for dark mode.
     */
    private fun setupTitleBar() {
        val popupWidget = TipPopupWidget(this)
        val guideBuilder = TipPopupWidget.Config.Builder().apply {
            setShowTitle(false)
            setShowBack(false)
            setLightStatusBar(true)
        }
        val tipBuilder = TipPopupWidget.Config.Builder().apply {
            setShowTitle(false)
            setShowBack(false)
            setLightStatusBar(false)
        }
        popupWidget.defaultConfig = guideBuilder.build()
        popupWidget.darkConfig = tipBuilder.build()
        setToolBarConfig(popupWidget)
    }

    /**
     * Skips events while FEPainter is generating. Otherwise it decodes the chosen file only to
     * learn its width and height for the painter, and does nothing if decoding fails.
     */
    private fun registerEventBus() {
        BdEventBus.getDefault().register(this, ImageSelectedEvent::class.java, 1) { event ->
            if (fePainter.isGenerating()) {
                LogFacade.getLogger().d("NewApp", "【BrowserDetailActivity】[addSubListener] FE美颜图片正在生成..")
            } else {
                val uri = event.uri
                LogFacade.getLogger().d("NewApp", "【BrowserDetailActivity】[addSubListener] uri $uri, type: $type")
                if (event.useFeBeauty) {
                    LogFacade.getLogger().d("NewApp", "【BrowserDetailActivity】[addSubListener] 使用FE的美颜能力")
                    if (uri != null) {
                        val bitmap: Bitmap? = BitmapFactory.decodeFile(uri.path)
                        if (bitmap != null) {
                            fePainter.onImageSelected(
                                LocalImageUris.toLocalKey(uri.toString()),
                                bitmap.width,
                                bitmap.height
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only request code 1002, the container's file chooser, is forwarded; other results go to
     * super alone.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002) {
            webViewController?.onChooseFileResult(resultCode, data)
        }
    }

    /**
     * Reads the new bundle from the new intent and re-parses it. A changed topic id resets the
     * linked scroll; the container and comment area are then refreshed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val bundle = intent?.getBundleExtra("params")
        val currentTopicId = commentParams.topicId
        parseArguments(bundle)
        if (currentTopicId != commentParams.topicId) {
            linkageLayout?.resetScroll()
        }
        putHostTag(bundle)

        webViewController?.updateParams(bundle)
        refreshCommentArea()
    }

    private fun getLayoutResId(): Int = 2131886174

    companion object
}
