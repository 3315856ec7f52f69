/*
 * Hosts a chat web page in a browser container and carries data both ways between native code and
 * that page. The container is built lazily on first use. onCreate registers the JS dispatchers and
 * then loads the page. A page-load callback marks the page loaded and schedules a delayed preload.
 * Two readiness flags, one for the view and one for the data, gate the push of the initial JSON,
 * which is built from the character model, source, chat mode and login state. Stream chunks, user
 * input and mode changes go out through the bridge as JSON strings, while page actions come back
 * through the dispatchers to the listener and jsInterface.
 */
package com.baidu.xiaoyan.chat.landing.browser

import app.newapp.utils.NewBrowseDispatcher
import container.PageListener
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.character2.CharacterModel
import app.chat2.ChatMessage2
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import browser.container.BrowserContainer
import browser.container.BrowserContainerFactory
import browser.container.GestureCallback
import com.baidu.android.util.devices.DeviceUtils
import app.chat.ChatLandingListener as ChatActionListener
import app.chat.ChatLandingBrowserController
import app.chat.ChatLandingBrowserController2
import audio.AudioTask as ChatHost
import app.tts.panel.DuplexConfig
import host.ModelCacheManager
import input.InputModeBridge
import chatevent.ChatEvent
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import jsbridge.JsInterface
import landing.presenter.actions.LandingInfo
import webcontainer.ChatWebCallback
import webcontainer.ChatWebContainer
import jsdispatch.ChatEventDispatcher
import jsdispatch.ChatJsDispatcher
import jsdispatch.PermissionInputDispatcher
import kotlin.math.abs
import app.chat.ChatLandingListener
import app.h5.H5DefaultParams
import app.h5.PageLifecycleCallbacks
import app.duplex.log.LogFacade
import app.asr.ParamsProviderHolder
import app.login.auth.LoginHelper
import app.chat3.WelcomeHistory

private const val TAG = "ChatLandingBrowserController"

/**
 * These are the keys of the init JSON and the input and mode messages, plus the two values that
 * chatMode can return.
 */
private object Constants {
    const val CONVERSATION_SOURCE_FROM_DISCOVERY = "from"
    const val CONVERSATION_BOT_ID = "botId"
    const val CONVERSATION_CHAT_MODE = "chatMode"
    const val CONVERSATION_AUTO_PLAY_TTS = "isAutoPlayTTS"
    const val CONVERSATION_GUIDING = "guiding"
    const val CONVERSATION_LAST_MESSAGE = "lastMessage"
    const val CONVERSATION_WELCOME = "welcome"
    const val CONVERSATION_HISTORY_WELCOME_CONSUMED = "historyWelcomeConsumed"
    const val MODE_VOICE = "voice"
    const val MODE_NORMAL = "normal"
    const val JS_KEY_CHAT_MODE = "chatMode"
    const val JS_KEY_INPUT = "input"

}

class ChatLandingBrowserControllerImpl(private val context: Context) :
    PageLifecycleCallbacks, ChatWebContainer {

    private var listener: ChatLandingListener? = null
    private var characterModel: CharacterModel? = null
    /**
     * viewReady and dataReady must both be true before the init data is pushed, so onViewReady and
     * onDataReady may arrive in either order.
     */
    private var viewReady = false
    private var dataReady = false
    /**
     * Set to true in onPageLoaded.
     */
    private var h5Loaded = false
    private var source = ""
    private var lastMessage = ""
    private var webCallback: ChatWebCallback? = null
    private var jsInterface: JsInterface? = null

    /** The chat page's address, which the host contract names. */
    private val userId: String get() = IChatIoc.Provider.getIoc().getUserId()
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private val chatMode: String
        get() {
            // With no callback this falls back to voice mode.
            val isNormal = webCallback?.isVoiceMode() == false
            return if (isNormal) Constants.MODE_NORMAL else Constants.MODE_VOICE
        }
    val contentView: View get() = viewController.getView()

    /**
     * Any first access, whether through contentView, bridge or the lifecycle methods, builds the
     * container through the service factory.
     */
    private val viewController: BrowserContainer by lazy {
        createViewController().apply {
            setStyle(5)
            setGestureListener(object : GestureCallback {
                override fun onSingleTapUp(e: MotionEvent?) {
                    // Single taps and long presses both count as non-scroll touches, which close
                    // the keyboard through onPageTouched.
                    onPageTouched(false)
                }

                override fun onLongPress(e: MotionEvent?) {
                    onPageTouched(false)
                }

                override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) {
                    // A scroll counts only when its step exceeds the touch slop on at least one
                    // axis. With a slop of 8, a step of (3, 5) is ignored, but (3, 12) counts as a
                    // scroll.
                    if (abs(distanceY) <= touchSlop.toFloat() && abs(distanceX) <= touchSlop.toFloat()) return
                    onPageTouched(true)
                }
            })
        }
    }

    /**
     * 发送流式文本块。
     * @param text 文本
     * @param isTheEnd 是否最后一个块
     * @param ext 扩展信息 JSON 字符串
     * @param chunkData 块数据 JSON 字符串，为 null 时不附带
     */
    override fun sendStreamChunk(
        text: String,
        isTheEnd: Boolean,
        ext: String,
        chunkData: String?
    ) {
        // text and isTheEnd are always present. ext and chunkData are parsed as JSON objects, and
        // a parse failure is swallowed, so invalid input just leaves that key out.
        val json = org.json.JSONObject().apply {
            put("text", text)
            put("isTheEnd", isTheEnd)
            runCatching { put("ext", org.json.JSONObject(ext)) }
            chunkData?.let { runCatching { put("chunkData", org.json.JSONObject(it)) } }
        }
        bridge.sendTtsSpecificText(json.toString())
    }

    /** Whether the page plays each answer aloud (the sound switch of the title bar). */
    var autoPlayTts = false

    override fun getView(): View = contentView

    override fun show() = fadeIn()

    override fun hide() = fadeOut()

    override fun refreshLayout() {
        contentView.requestLayout()
    }

    override fun feBridge(): ChatLandingBrowserController = bridge

    override fun elementSelector(): BrowserContainer = viewController

    /** The calling overlay left: the page is loaded again behind it. */
    override fun onCallingHidden() {
        // This does the same as reload().
        viewController.reload()
    }

    override fun reload() {
        viewController.reload()
    }

    override fun loadUrl(url: String) {
        viewController.loadUrl(url, null, false)
    }

    /** The character to chat with: set, and pushed to the page once the page is ready. */
    override fun bindModel(model: LandingInfo) {
        (model as? CharacterModel)?.let {
            setCharacterModel(it)
            // This may trigger the init push immediately if the view is already ready.
            onDataReady()
        }
    }

    override fun setCallback(callback: ChatWebCallback?) {
        webCallback = callback
    }

    override fun setJsInterface(jsInterface: JsInterface?) {
        this.jsInterface = jsInterface
    }

    /**
     * The runnable is kept in a field so that removeCallbacks in updateLoadingState can cancel the
     * exact instance that was posted.
     */
    private val dismissRunnable = Runnable { reloadSession() }
    private fun reloadSession() {
        ModelCacheManager.preload(userId)
    }

    private fun releaseResources() {
        InputModeBridge.getInstance().reset()
    }

    /** A tap or a scroll on the page: a tap closes the keyboard. */
    private fun onPageTouched(isScroll: Boolean) {
        // Scrolls reach this method, but only non-scroll touches notify the listener.
        if (!isScroll) listener?.onClickBackground()
    }

    /**
     * Creating the bridge forces the browser container to be built.
     */
    private val bridge by lazy { ChatLandingBrowserController(viewController) }
    private val dispatcher by lazy { ChatLandingBrowserController2() }

    fun updateLoadingState(loading: Boolean) {
        // When the context is not the audio host, this only posts an input-mode reset to the main
        // thread and skips the preload logic.
        if (context !is ChatHost) {
            UiThreadUtils.getMainHandler().post { releaseResources() }
            return
        }
        if (loading) {
            // Loading cancels any pending delayed preload and preloads at once, so only one path
            // fires.
            UiThreadUtils.getMainHandler().removeCallbacks(dismissRunnable)
            reloadSession()
        } else {
            // When loading ends, the preload is delayed by 800 ms on low-end devices and by 200 ms
            // on other devices.
            UiThreadUtils.runOnUiThread(
                dismissRunnable, if (DeviceUtils.isLowEndDevice(context)) 800L else 200L
            )
        }
    }

    fun showWebView() {
        contentView.visibility = View.VISIBLE
    }

    fun setListener(l: ChatLandingListener?) {
        listener = l
    }

    fun setCharacterModel(model: CharacterModel) {
        characterModel = model
    }

    fun setLastMessage(msg: String) {
        // An empty message is stored, which lets buildInitJson fall back to the model's
        // lastMessage. Only a non-empty message is copied into the params provider.
        lastMessage = msg
        if (msg.isNotEmpty()) {
            (ParamsProviderHolder.getParamsProvider() as? ChatMessage2)
                ?.chatParams?.lastMessage = msg
        }
    }

    override fun dispatchEvent(event: ChatActionListener?) {
        // This overwrites the same field as setListener, so the most recent caller of either
        // method wins.
        listener = event
        dispatcher.setListener(event)
    }

    override fun setSource(src: String) {
        source = src
    }

    fun fadeIn() {
        contentView.animate().alpha(1f).setDuration(200).start()
    }

    override fun onViewReady() {
        viewReady = true
        tryPushInitData()
    }

    fun registerDispatchers() {
        // "chat" messages carry "action" and "params" fields, and optString gives "" for a missing
        // field. Any exception while dispatching is swallowed.
        viewController.registerDispatcher("chat", ChatJsDispatcher().apply {
            callback = { json ->
                runCatching {
                    val action = json.optString("action")
                    val params = json.optString("params")
                    dispatcher.dispatch(action, params)
                }
            }
        })
        ChatEventDispatcher().let {
            // Inside these lambdas, `it` is the callback argument, not the dispatcher.
            it.onShareContent = { jsInterface?.onAction(it) }
            it.onPageEvent = { jsInterface?.onPanelMessage(it) }
            viewController.registerDispatcher(
                it.dispatcherName, it
            )
        }
        viewController.registerDispatcher("newbrowse", NewBrowseDispatcher())
        PermissionInputDispatcher().let {
            // Only status codes that needsLogin accepts open the login prompt.
            it.onStatusCode = { if (PermissionInputDispatcher.needsLogin(it)) LoginHelper.showLoginPrompt() }
            it.onTitleBar = { jsInterface?.onTitle(it) }
            viewController.registerDispatcher(
                it.dispatcherName, it
            )
        }
    }

    private fun tryPushInitData() {
        // The push repeats on every later call to onViewReady or onDataReady once both flags are
        // set. With no character model, the payload is an empty string.
        if (viewReady && dataReady) bridge.sendChatWelcome(buildInitJson())
    }

    private fun createViewController(): BrowserContainer {
        // The service result is cast directly, so a service of another type would throw
        // ClassCastException.
        val factory = ServiceManager.getService(BrowserContainerFactory.serviceHolder.getContainerReference())
            as BrowserContainerFactory
        return factory.createBrowserContainer(
            context,
            H5DefaultParams.defaultOptions(),
            null,
            object : PageListener() {
                override fun onPageLoaded(loadedUrl: String?) {
                    LogFacade.getLogger().d(TAG, "onH5LoadSuc")
                    h5Loaded = true
                    // The callback is told about success with false, and the delayed preload is
                    // then scheduled through updateLoadingState(false).
                    webCallback?.onH5LoadSuccess(false)
                    LogFacade.getLogger().d(TAG, "onPageFinished $loadedUrl")
                    updateLoadingState(false)
                }
            },
        )
    }

    override fun onCreate() {
        registerDispatchers()
        // Dispatchers are registered first so that the page's early JS calls find their handlers.
        viewController.loadUrl(userId, null, false)
    }

    override fun onDestroy() {
        // The page is told about the visibility change while the container still exists, and only
        // then is the container destroyed. updateLoadingState(true) then cancels any delayed
        // preload and preloads immediately.
        bridge.sendVisibleChanged()
        viewController.onDestroy()
        updateLoadingState(true)
    }

    override fun onPause() {
        viewController.onPause()
    }

    override fun onResume() {
        viewController.onResume()
    }

    fun onDataReady() {
        dataReady = true
        tryPushInitData()
    }

    fun fadeOut() {
        contentView.animate().alpha(0f).setDuration(200).start()
    }

    fun sendUserInput(input: String) {
        val json = org.json.JSONObject().apply {
            put(Constants.JS_KEY_INPUT, input)
        }
        bridge.sendAskInput(json.toString())
    }

    override fun sendChatMode() {
        val json = org.json.JSONObject().apply {
            put(Constants.JS_KEY_CHAT_MODE, chatMode)
        }
        bridge.sendChatModeChange(json.toString())
    }

    private fun buildInitJson(): String {
        // Without a character model there is nothing to describe, so the result is an empty
        // string.
        val model = characterModel ?: return ""
        return runCatching {
            val obj = org.json.JSONObject()
            val userInfo = org.json.JSONObject()
            userInfo.put("isLogin", LoginHelper.isLoggedIn())
            userInfo.put("uk", LoginHelper.getAccountManager()?.boxAccount?.uk.orEmpty())
            obj.put("userInfo", userInfo)
            obj.put("character", org.json.JSONObject().apply {
                put("id", model.characterId)
                put("name", model.characterName)
                put("intro", model.intro)
                put("prologue", model.prologue)
            })
            // The source maps as follows: "chat_list" becomes "frequent", "discover_list" becomes
            // "discover", and anything else becomes "".
            obj.put(
                Constants.CONVERSATION_SOURCE_FROM_DISCOVERY, when (source) {
                    "chat_list" -> "frequent"
                    "discover_list" -> "discover"
                    else -> ""
                }
            )
            obj.put(Constants.CONVERSATION_BOT_ID, model.botId)
            obj.put(Constants.CONVERSATION_CHAT_MODE, chatMode)
            // The page expects a number here, so true is sent as 1 and false as 0.
            obj.put(Constants.CONVERSATION_AUTO_PLAY_TTS, if (autoPlayTts) 1 else 0)
            // guiding must parse as a JSON array, and otherwise the key is left out.
            runCatching { obj.put(Constants.CONVERSATION_GUIDING, org.json.JSONArray(model.guiding)) }
            // A local message set through setLastMessage takes precedence. If it is "", the
            // model's lastMessage is used, and it is sent only if it parses as a JSON object.
            val last = lastMessage.ifEmpty { model.lastMessage }
            if (last.isNotEmpty()) {
                runCatching { obj.put(Constants.CONVERSATION_LAST_MESSAGE, org.json.JSONObject(last)) }
            }
            obj.put(
                Constants.CONVERSATION_HISTORY_WELCOME_CONSUMED,
                WelcomeHistory.hasWelcomeMessage(model.characterId, model.welcome)
            )
            runCatching { obj.put(Constants.CONVERSATION_WELCOME, org.json.JSONObject(model.welcome)) }
            obj.put("duplexChatMode", if (DuplexConfig.isDuplexEnabled()) 1 else 0)
            obj.toString()
        }.getOrElse { "" }
    }
}
