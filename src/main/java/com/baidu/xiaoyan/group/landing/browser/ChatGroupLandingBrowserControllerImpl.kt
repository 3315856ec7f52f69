/*
 * Hosts a group chat web page in a browser container and connects it to the native chat screen.
 * The container is created lazily on first use. onCreate then registers the page's message
 * dispatchers, injects the default script and binds the container to the chat id. Landing info
 * reaches the page only once chatReady, pageReady and a GroupInfo model all hold; bindModel,
 * onChatReady and onViewReady each retry that send. Page events reach the screen through the
 * delegate, which setCallback builds around a ChatWebCallback, and the loading overlay is
 * dismissed after the page finishes or at destroy.
 */
package com.baidu.xiaoyan.group.landing.browser

import app.chat2.getUk
import app.chat2.isChatEnabled
import app.chat2.openChatLandingDelayed
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import input.InputModeBridge as AudioManager
import app.newapp.utils.NewBrowseDispatcher
import browser.container.BrowserContainer
import browser.container.BrowserContainerFactory
import browsercontainer.ChatMessageBase
import browser.container.GestureCallback
import chat.ChatSink as ChatBridgeListener
import app.chat.ChatLandingListener
import app.chat.ChatLandingBrowserController2
import app.chat.ChatSessionDelegate
import chatstate.NetworkChangeChecker
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.components.digitalhuman.service.tts.data.TTSManifest
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import app.market.link.DeviceScoreHelper
import dispatcher.DcsTtsTask
import dispatcher.LandingEventHandler
import app.tts.panel.DuplexConfig
import app.chat.ChatLandingBrowserController as GroupChatBridge
import app.group.bridge.GroupChatPresenter
import app.group.bridge.UserTypingBridge
import app.scheme3.SpeakSpeedDispatcher
import app.chatgroup.GroupInfo
import kotlin.math.abs
import chat.landing2.ChatLandingRouter
import audio.AudioTask as LandingActivity
import landing.presenter.actions.LandingInfo
import app.duplex.log.LogFacade
import jsbridge.JsInterface
import webcontainer.ChatWebCallback
import webcontainer.ChatWebContainer
import org.json.JSONObject
import stats.PerformanceTracker
import stats.StatsHolder
import stats.TextChatSession
import app.tts.SpeechParams
import webclient.ChatPostRunnable
import browser.container.BrowserContainer as ChromeClientHost
import webview.BrowserConfig
import webview.ChatScripts
import app.webview.WebBundleFactory
import app.webview.WebController
import app.chat4.ChatState
import app.intent.ChatIntent
import app.intent.EmptyIntent

/**
 * Holds all state for one page instance: the lazily built container, its bridge and presenter,
 * three readiness flags and the current model.
 */
class ChatGroupLandingBrowserControllerImpl constructor(private val context: Context) : ChatWebContainer {
    /**
     * Null until setController or setCallback runs, and every forward uses a safe call, so page
     * events that arrive earlier are dropped.
     */
    private var delegate: ChatSessionDelegate? = null
    private var source = ""
    /**
     * A scroll on either axis must move further than this many pixels before onScroll treats it as
     * a drag.
     */
    private val touchSlop: Int by lazy {
        ViewConfiguration.get(context).scaledTouchSlop
    }
    /**
     * isGroupLanding is read once, on first access, so a model set afterwards does not change the
     * flag this holder was built with.
     */
    private val statsHolder: StatsHolder by lazy {
        StatsHolder(isGroupLanding())
    }
    /**
     * Built by createBrowser on first access from any member, including the bridge's own lazy
     * initializer.
     */
    private val browserContainer: BrowserContainer by lazy {
        createBrowser()
    }
    /**
     * A single instance is kept so that scheduleLandingDismiss can cancel the delayed post with
     * removeCallbacks.
     */
    private var hideRunnable: Runnable = Runnable { showLandingPage() }
    private val bridge: GroupChatBridge by lazy {
        GroupChatBridge(getBrowserContainer())
    }
    /**
     * Set by onChatReady and never cleared; together with pageReady it gates
     * sendLandingInfoIfReady.
     */
    private var chatReady: Boolean = false
    private var pageReady: Boolean = false
    /**
     * Set only by onH5LoadSuccess; canGoBack reports it.
     */
    private var h5Loaded: Boolean = false
    private val chatHandler: GroupChatPresenter by lazy {
        GroupChatPresenter()
    }

    /**
     * Must run before the page sends messages, which is why onCreate calls it before injecting the
     * script and binding the container.
     */
    private fun registerBridgeHandlers() {
        val chatDispatcher = SpeakSpeedDispatcher().apply {
            // Routes on the "action" field. Any other action, or a missing one, is ignored.
            messageHandler = { json ->
                when (json.optString("action")) {
                    "talking" -> statsHolder.talking.record(json.optJSONObject("data"))
                    "performance" -> {
                        PerformanceTracker.record(json.optJSONObject("data"))
                        // The tracker's enabled flag is refreshed on every performance message, so
                        // it follows the model current at that moment.
                        PerformanceTracker.setEnabled(isGroupLanding())
                    }
                    "stability" -> statsHolder.recordStability(json.optJSONObject("data"))
                }
            }
            textHandler = { json ->
                if (json.optString("action") == "textChat") {
                    TextChatSession.update(json.optJSONObject("data"))
                    TextChatSession.report()
                }
            }
            // runCatching swallows any exception from the presenter, so a bad action or params
            // string cannot break the dispatcher.
            bridgeHandler = { json ->
                runCatching {
                    val action = json.optString("action")
                    getChatHandler().dispatch(action, json.optString("params"))
                }
            }

            talkingHandler = { json ->
                statsHolder.talking.handle(json)
            }
        }
        browserContainer.registerDispatcher("chat", chatDispatcher)
        // Kept as talkingDispatcher after registration so that showError can later hand it speech
        // parameters.
        DcsTtsTask().apply {
            chatMessageHandler = {
                delegate?.dispatchIntent(it)
            }
            statusHandler = {
                delegate?.dispatchMessageIntent(it)
            }
        }.let {
            browserContainer.registerDispatcher(it.dispatcherName, it)
            talkingDispatcher = it
        }
        LandingEventHandler().apply {
            networkHandler = {
                if (NetworkChangeChecker.check(it)) {
                    openChatLandingDelayed(context)
                }
            }
            actionHandler = {
                delegate?.setChatState(it)
            }
        }.let {
            browserContainer.registerDispatcher(it.dispatcherName, it)
        }
        browserContainer.registerDispatcher("newbrowse", NewBrowseDispatcher())
        // Created only here, so userTypingBridge stays null until onCreate has run.
        userTypingBridge = UserTypingBridge(browserContainer)
    }

    /** Tells the page that the user is typing; set with the page's dispatchers in onCreate. */
    var userTypingBridge: UserTypingBridge? = null
        private set

    /**
     * Example: if onViewReady fires first, pageReady is true but chatReady is false, so nothing is
     * sent; the later onChatReady finds both flags and the model set and sends.
     */
    private fun sendLandingInfoIfReady() {
        if (chatReady && pageReady && landingModel != null) {
            bridge.sendLandingInfo(buildLandingInfoJson())
        }
    }

    private var landingModel: GroupInfo? = null

    private fun onModelUpdated() {
    }

    /**
     * A null text returns without touching the dispatcher. Otherwise the version code is mapped
     * through fromCode, and the parameters go to the DcsTtsTask registered in onCreate.
     */
    fun showError(
        text: String?,
        prompt: String?,
        version: Int,
        action: String?,
        doing: String?
    ) {
        if (text == null) {
            return
        }
        talkingDispatcher?.speechParams = SpeechParams(text, prompt, TTSManifest.Params.fromCode(version), action, doing)
    }

    private var talkingDispatcher: DcsTtsTask? = null

    /**
     * A controller that is not a ChatSessionDelegate leaves delegate null, which silences every
     * forward.
     */
    fun setController(controller: WebController?) {
        delegate = controller as? ChatSessionDelegate
    }

    override fun setSource(source: String) {
        this.source = source
    }

    /**
     * This only stores the model. The page receives it at the next bindModel, onChatReady or
     * onViewReady.
     */
    fun setLandingModel(landingModel: LandingInfo) {
        // Any LandingInfo that is not a GroupInfo becomes null, which also makes isGroupLanding
        // false.
        this.landingModel = landingModel as? GroupInfo
        onModelUpdated()
    }

    override fun bindModel(landingModel: LandingInfo) {
        this.landingModel = landingModel as? GroupInfo
        sendLandingInfoIfReady()
        onModelUpdated()
    }

    fun onChatReady() {
        chatReady = true
        sendLandingInfoIfReady()
    }

    override fun onViewReady() {
        pageReady = true
        sendLandingInfoIfReady()
    }

    /**
     * A true "isBottom" turns history off and false turns it on. A message without the key changes
     * nothing, and malformed JSON is swallowed.
     */
    fun onJsMessage(msg: String) {
        runCatching {
            val json = JSONObject(msg)
            if (json.has("isBottom")) {
                if (json.optBoolean("isBottom")) {
                    browserContainer.setHistoryEnabled(false)
                } else {
                    browserContainer.setHistoryEnabled(true)
                }
            }
        }
    }

    /**
     * Obtains the factory from ServiceManager, attaches the error listener through the config, and
     * adds page-load callbacks, a chrome client and gesture handling to the new container.
     */
    private fun createBrowser(): BrowserContainer {
        val service: BrowserContainerFactory =
            ServiceManager.getService(BrowserContainerFactory.SERVICE_REFERENCE)
        val bundle = WebBundleFactory.createDefaultBundle()
        val config = BrowserConfig(context).apply {
            setErrorStateListener { onErrorStateChanged(it) }
        }
        return service.createBrowserContainerForCommunity(context, bundle, config, object :
            ChatMessageBase() {
            override fun onH5LoadSuccess(hasMoreParsed: Boolean) {
                super.onH5LoadSuccess(hasMoreParsed)
                LogFacade.getLogger().d("ChatGroupLandingBrowserControllerImpl", "onH5LoadSuc")
                h5Loaded = true
                delegate?.setTitleBarVisible(hasMoreParsed)
            }

            override fun onPageFinished(url: String?) {
                super.onPageFinished(url)
                LogFacade.getLogger().d("ChatGroupLandingBrowserControllerImpl", "onPageFinished $url")
                // A normal finish uses the delayed dismiss; onDestroy uses the immediate one.
                scheduleLandingDismiss(fastMode = false)
            }
        }).apply {
            setLoadingProgress(3)
            setWebChromeClientExt(ChatPostRunnable(this as ChromeClientHost))
            // A tap or long press clears the delegate's loading state, and a drag sets it.
            // Example: with a slop of 24, a distanceY of 30 counts as a drag and 10 does not.
            setGestureListener(object : GestureCallback {
                override fun onLongPress(event: MotionEvent?) {
                    delegate?.setLoading(false)
                }

                override fun onSingleTapUp(event: MotionEvent?) {
                    delegate?.setLoading(false)
                }

                override fun onScroll(
                    event1: MotionEvent?,
                    event2: MotionEvent?,
                    distanceX: Float,
                    distanceY: Float
                ) {
                    if (abs(distanceY) > touchSlop || abs(distanceX) > touchSlop) {
                        delegate?.setLoading(true)
                    }
                }
            })
        }
    }

    override fun feBridge(): GroupChatBridge {
        return bridge
    }

    override fun elementSelector(): BrowserContainer {
        return browserContainer
    }

    /**
     * The dispatchers are registered first, then the script is injected, then the container is
     * bound to the chat id from IChatIoc.
     */
    override fun onCreate() {
        registerBridgeHandlers()
        browserContainer.injectScript(ChatScripts.defaultScript())
        browserContainer.bindContainer(getChatId())
    }

    /**
     * Fast mode cancels any pending delayed dismiss and dismisses the loading at once.
     */
    override fun onDestroy() {
        bridge.release()
        browserContainer.onDestroy()
        scheduleLandingDismiss(fastMode = true)
    }

    override fun onPause() {
        browserContainer.pauseContainer()
    }

    override fun onResume() {
        browserContainer.onResume()
    }

    fun dismiss() {
        browserContainer.clearState()
    }

    /**
     * This stays false until the page has reported onH5LoadSuccess.
     */
    fun canGoBack(): Boolean {
        return h5Loaded
    }

    override fun refreshLayout() {
        getView().requestLayout()
    }

    /** The calling overlay left: the page is loaded again behind it. */
    override fun onCallingHidden() {
        browserContainer.reload()
    }

    override fun reload() {
        browserContainer.reload()
    }

    override fun loadUrl(url: String) {
        browserContainer.loadUrl(url, null, false)
    }

    /** The chat screen: this page's controller ([setController]) forwards to it. */
    override fun setCallback(callback: ChatWebCallback?) {
        // A null callback gives setController a null, which clears the delegate.
        setController(callback?.let { object : ChatSessionDelegate(ScreenController(it)) {} })
    }

    override fun setJsInterface(jsInterface: JsInterface?) {
        this.jsInterface = jsInterface
    }

    /**
     * The screen's page listener: the chat page's common actions (ready, ask again) go to it, the
     * group's own (its info, the member speaking) to the group's chat handler.
     */
    override fun dispatchEvent(event: ChatLandingListener?) {
        // Each call registers the two shared page actions on the presenter again, pointing them at
        // a new ChatLandingBrowserController2 built around this listener.
        pageListener = event
        val pageActions = ChatLandingBrowserController2().apply { setListener(event) }
        listOf("com.wantalk.xiaoyan.h5.ready", "com.wantalk.xiaoyan.h5.chat_enable_ask").forEach { action ->
            getChatHandler().registerHandler(action) { _, input -> pageActions.dispatch(action, input) }
        }
    }

    private var jsInterface: JsInterface? = null
    private var pageListener: ChatLandingListener? = null

    fun getChatId(): String {
        return IChatIoc.getIoc().chatId()
    }

    @JvmName("statsHolder")
    fun getStatsHolder(): StatsHolder = statsHolder

    @JvmName("browserContainer")
    fun getBrowserContainer(): BrowserContainer = browserContainer

    /**
     * Takes one of three paths: outside a LandingActivity context it only posts the audio release
     * to the main thread; in fast mode it dismisses at once; otherwise it schedules a delayed
     * dismiss.
     */
    private fun scheduleLandingDismiss(fastMode: Boolean) {
        // Outside the landing page only the audio playback is stopped.
        if (context !is LandingActivity) {
            UiThreadUtils.getMainHandler().post { releaseAudio() }
            return
        }
        if (fastMode) {
            UiThreadUtils.getMainHandler().removeCallbacks(hideRunnable)
            ChatLandingRouter.dismissLoading(getChatId())
        } else {
            // Example: a low-end device waits 800 ms before hideRunnable runs, and any other
            // device waits 200 ms.
            val delay = if (DeviceScoreHelper.isLowEndDevice()) 800L else 200L
            UiThreadUtils.runOnUiThread(hideRunnable, delay)
        }
    }

    /**
     * Returns false when no GroupInfo model is set.
     */
    fun isGroupLanding(): Boolean {
        return landingModel?.isEnabled() ?: false
    }

    fun setTitle(input: String) {
        bridge.sendInput(JSONObject().apply {
            put("input", input)
        }.toString())
    }

    fun setListener(handler: ChatBridgeListener?) {
        getChatHandler().bindModel(handler)
    }

    @JvmName("chatHandler")
    fun getChatHandler(): GroupChatPresenter = chatHandler

    /**
     * The mode is "normal" only when the delegate reports that back is enabled. With no delegate,
     * the mode is "voice".
     */
    fun getChatMode(): String {
        return if (delegate?.isBackEnabled() == true) "normal" else "voice"
    }

    override fun sendChatMode() {
        bridge.sendChatMode(JSONObject().apply {
            put("chatMode", getChatMode())
        }.toString())
    }

    override fun sendStreamChunk(
        text: String,
        isTheEnd: Boolean,
        ext: String,
        chunkData: String?
    ) {
        // Builds one JSON chunk. An ext that fails to parse is left out, and a chunkData that is
        // null or unparsable is left out, while text and isTheEnd are always present.
        bridge.sendChunk(JSONObject().apply {
            put("text", text)
            put("isTheEnd", isTheEnd)

            runCatching {
                put("ext", JSONObject(ext))
            }

            runCatching {
                if (chunkData != null) {
                    put("chunkData", JSONObject(chunkData))
                }
            }
        }.toString())
    }

    override fun getView(): View {
        return browserContainer.getView()
    }

    override fun show() {
        // Both show and hide fade the view over 200 ms rather than changing its visibility.
        getView().animate().alpha(1f).setDuration(200).start()
    }

    override fun hide() {
        getView().animate().alpha(0f).setDuration(200).start()
    }

    /**
     * Returns an empty string when no model is set or when building the object throws. The page
     * receives the result through the bridge in sendLandingInfoIfReady.
     */
    fun buildLandingInfoJson(): String {
        val landingModel = landingModel ?: return ""
        return runCatching {
            JSONObject().apply {
                put("userInfo", JSONObject().apply {
                    put("isLogin", isChatEnabled())
                    put("uk", getUk())
                })
                put("group", JSONObject().apply {
                    put("groupId", landingModel.groupId)
                })
                put("botId", landingModel.botId)
                put("chatMode", getChatMode())
                // The value is 1 when the delegate reports a pending load, and 0 when it does not
                // or when there is no delegate.
                put("isAutoPlayTTS", if (delegate?.isLoading() == true) 1 else 0)
                put("duplexChatMode", DuplexConfig.cachedDuplexMode())
                // The inner runCatching drops only groupInfo when rawJson fails to parse, so the
                // other fields survive. When rawJson is null, org.json's put with null leaves the
                // key out.
                runCatching {
                    put(
                        "groupInfo",
                        landingModel.rawJson?.let { JSONObject(it) }
                    )
                }
            }.toString()
        }.getOrElse { "" }
    }

    /**
     * Refresh is offered to the delegate only while the page is in its error state.
     */
    private fun onErrorStateChanged(error: Boolean) {
        LogFacade.getLogger().d("ChatGroupLandingBrowserControllerImpl", "error state changed $error")
        delegate?.setRefreshEnabled(error)
    }

}

/**
 * This is the body of hideRunnable: it dismisses the router's loading for this page's chat id.
 */
private fun ChatGroupLandingBrowserControllerImpl.showLandingPage() = ChatLandingRouter.dismissLoading(getChatId())

/**
 * Runs on the main thread, posted by scheduleLandingDismiss when the context is not a
 * LandingActivity.
 */
private fun releaseAudio() {
    AudioManager.getInstance().stop()
}

/** The chat screen's web callback as the page's controller: what the page asks of its screen. */
private class ScreenController(private val callback: ChatWebCallback) : WebController {
    /** The page's content is up. */
    override fun setTitleBarVisible(visible: Boolean) = callback.onH5LoadSuccess(visible)

    /**
     * Chat-state changes from the page's action dispatcher end up here.
     */
    override fun setChatState(state: ChatState) = callback.onChatStateChanged(state)

    /** Back is the text chat's: the voice chat has none. */
    override fun isBackEnabled(): Boolean = !callback.isVoiceMode()

    /** The chat screen offers no refresh of its page. */
    override fun setRefreshEnabled(enabled: Boolean) {}

    /**
     * DcsTtsTask's chat messages reach the screen through this method.
     */
    override fun dispatchIntent(intent: ChatIntent) = callback.onIntent(intent)

    override fun dispatchMessageIntent(intent: EmptyIntent) = callback.onWakeIntent(intent)

    /**
     * This feeds the isAutoPlayTTS field of the landing info.
     */
    override fun isLoading(): Boolean = callback.hasPendingLoad()

    /** The chat screen does not follow the page's touches. */
    override fun setLoading(loading: Boolean) {}
}
