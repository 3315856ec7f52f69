package com.baidu.xiaoyan.chat.landing.browser

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.character2.CharacterModel
import character.ChunkCache
import app.chat2.ChatMessage2
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.pyramid.runtime.service.ServiceManager
import container.BaseWebClient
import app.browser.container.ContainerFactory
import container.GestureListener
import app.browser.container.WebContainer
import delay.DelayPolicy
import h5bridge.ChatActionListener
import app.chat.ChatLandingBrowserController
import app.chat.ChatLandingBrowserController2
import host.ChatHost
import host.ModelCacheManager
import input.InputModeBridge
import jsdispatch.ChatEventDispatcher
import jsdispatch.ChatJsDispatcher
import jsdispatch.PermissionInputDispatcher
import kotlin.math.abs
import app.chat.ChatLandingListener
import landing.EditTouchListener
import app.h5.H5DefaultParams
import landing.H5PageConfig
import app.h5.PageLifecycleCallbacks
import app.duplex.log.LogFacade
import app.asr.ParamsProviderHolder
import route.ChatRoutes
import session.AccountSessions
import user.FeatureSwitch
import app.chat3.WelcomeHistory

private const val TAG = "ChatLandingBrowserController"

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
    PageLifecycleCallbacks {

    private var listener: ChatLandingListener? = null
    private var characterModel: CharacterModel? = null
    private var viewReady = false
    private var dataReady = false
    private var h5Loaded = false
    private var source = ""
    private var lastMessage = ""
    private val userId: String get() = AccountSessions.AccountSessionHolder.get().getUserId()
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private val chatMode: String
        get() {
            // With no listener this falls back to voice mode.
            val isNormal = listener?.isNormalChatMode() ?: false
            return if (isNormal) Constants.MODE_NORMAL else Constants.MODE_VOICE
        }
    override val contentView: View get() = viewController.view

    /**
     * Created lazily, so the first read of contentView or the bridge builds the container.
     */
    private val viewController: WebContainer by lazy {
        createViewController().apply {
            setWindowMode(5)
            setGestureListener(object : GestureListener {
                override fun onSingleTapUp(e: MotionEvent?) {
                    listener?.onPageTouched(false)
                }

                override fun onLongPress(e: MotionEvent?) {
                    listener?.onPageTouched(false)
                }

                override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float) {
                    // Movements within the touch slop on both axes are ignored, so small jitters
                    // during a tap do not count as scrolling.
                    if (abs(distanceY) <= touchSlop.toFloat() && abs(distanceX) <= touchSlop.toFloat()) return
                    listener?.onPageTouched(true)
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
        val json = org.json.JSONObject().apply {
            put("text", text)
            put("isTheEnd", isTheEnd)
            // A malformed ext is dropped silently. A null or malformed chunkData is left out in
            // the same way.
            runCatching { put("ext", org.json.JSONObject(ext)) }
            chunkData?.let { runCatching { put("chunkData", org.json.JSONObject(it)) } }
        }
        bridge.sendTtsSpecificText(json.toString())
    }

    private val dismissRunnable = Runnable { reloadSession() }
    private fun reloadSession() {
        ModelCacheManager.preload(userId)
    }

    private fun releaseResources() {
        InputModeBridge.getInstance().reset()
    }

    private fun onErrorStateChanged(retryable: Boolean) {
        LogFacade.getLogger().d(TAG, "error state changed $retryable")
        listener?.setZoomEnabled(retryable)
    }

    private val bridge by lazy { ChatLandingBrowserController(viewController) }
    private val dispatcher by lazy { ChatLandingBrowserController2() }

    fun updateLoadingState(loading: Boolean) {
        // When the host context is not a ChatHost, this only posts a reset of the input mode and
        // skips the session reload logic.
        if (context !is ChatHost) {
            UiThreadUtils.getMainHandler().post { releaseResources() }
            return
        }
        if (loading) {
            // Starting to load cancels any pending delayed reload and reloads right away, so a
            // delayed reload never runs after a newer immediate one.
            UiThreadUtils.getMainHandler().removeCallbacks(dismissRunnable)
            reloadSession()
        } else {
            // Finishing schedules the reload after 800 ms under the long-delay policy, otherwise
            // after 200 ms.
            UiThreadUtils.runOnUiThread(
                dismissRunnable, if (DelayPolicy.useLongDelay()) 800L else 200L
            )
        }
    }

    override fun showWebView() {
        viewController.onStart()
    }

    override fun setListener(l: ChatLandingListener?) {
        listener = l
    }

    override fun setCharacterModel(model: CharacterModel) {
        characterModel = model
    }

    override fun setLastMessage(msg: String) {
        lastMessage = msg
        // An empty message is still stored but not pushed to the params provider, so the init
        // payload falls back to the model's default message.
        if (msg.isNotEmpty()) {
            (ParamsProviderHolder.getParamsProvider() as? ChatMessage2)
                ?.chatParams?.updateLastMessage(msg)
        }
    }

    override fun dispatchEvent(event: ChatActionListener?) {
        dispatcher.setListener(event)
    }

    override fun setSource(src: String) {
        source = src
    }

    override fun fadeIn() {
        contentView.animate().alpha(1f).setDuration(200).start()
    }

    override fun onViewReady() {
        viewReady = true
        tryPushInitData()
    }

    fun registerDispatchers() {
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
            it.onShareContent = { listener?.setShareContent(it) }
            it.onPageEvent = { listener?.setPageListener(it) }
            viewController.registerDispatcher(
                it.dispatcherName, it
            )
        }
        PermissionInputDispatcher().let {
            // Login is started only for status codes that ChunkCache reports as needing login.
            it.onStatusCode = { if (ChunkCache.needsLogin(it)) FeatureSwitch.login(context) }
            it.onTitleBar = { listener?.setTitleBar(it) }
            viewController.registerDispatcher(
                it.dispatcherName, it
            )
        }
    }

    /**
     * The welcome payload goes out only once both the view and the data are ready, so whichever of
     * onViewReady or onDataReady arrives second triggers it.
     */
    private fun tryPushInitData() {
        if (viewReady && dataReady) bridge.sendChatWelcome(buildInitJson())
    }

    private fun createViewController(): WebContainer {
        val factory =
            ServiceManager.getService(ContainerFactory.SERVICE_HOLDER.getReference()) as ContainerFactory
        return factory.createContainer(
            context,
            H5DefaultParams.defaultOptions(),
            H5PageConfig(context).apply { setTitleBarListener { retryable -> onErrorStateChanged(retryable) } },
            object : BaseWebClient() {
                override fun onH5Loaded(isSuccess: Boolean) {
                    super.onH5Loaded(isSuccess)
                    LogFacade.getLogger().d(TAG, "onH5LoadSuc")
                    h5Loaded = true
                    listener?.onPageLoaded(isSuccess)
                }

                override fun onPageFinished(url: String?) {
                    super.onPageFinished(url)
                    LogFacade.getLogger().d(TAG, "onPageFinished $url")
                    updateLoadingState(false)
                }
            },
        )
    }

    override fun onCreate() {
        // Dispatchers are registered before the URL loads so the page's JS calls have handlers
        // from the start.
        registerDispatchers()
        viewController.setTitle(EditTouchListener.create())
        viewController.loadUrl(userId)
    }

    override fun onDestroy() {
        // Visibility is reported through the bridge before the container it wraps is destroyed.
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

    override fun onDataReady() {
        dataReady = true
        tryPushInitData()
    }

    override fun fadeOut() {
        contentView.animate().alpha(0f).setDuration(200).start()
    }

    override fun sendUserInput(input: String) {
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
        // Returns an empty string when no character model has been set, or when building the
        // object throws.
        val model = characterModel ?: return ""
        return runCatching {
            val obj = org.json.JSONObject()
            val userInfo = org.json.JSONObject()
            userInfo.put("isLogin", FeatureSwitch.isLogin())
            userInfo.put("uk", FeatureSwitch.getUk())
            obj.put("userInfo", userInfo)
            obj.put("character", org.json.JSONObject().apply {
                put("id", model.id)
                put("name", model.name)
                put("intro", model.intro)
                put("prologue", model.prologue)
            })
            // Only two source values are mapped ("chat_list" to "frequent", "discover_list" to
            // "discover"). Any other source, including an empty one, is sent as "".
            obj.put(
                Constants.CONVERSATION_SOURCE_FROM_DISCOVERY, when (source) {
                    "chat_list" -> "frequent"
                    "discover_list" -> "discover"
                    else -> ""
                }
            )
            obj.put(Constants.CONVERSATION_BOT_ID, model.botId)
            obj.put(Constants.CONVERSATION_CHAT_MODE, chatMode)
            // Sent as 1 or 0 rather than a boolean. It is 0 when there is no listener.
            obj.put(Constants.CONVERSATION_AUTO_PLAY_TTS, if (listener?.isZoomEnabled == true) 1 else 0)
            // Optional fields are wrapped one by one, so a malformed guiding, last message or
            // welcome string only drops that key instead of failing the whole payload.
            runCatching { obj.put(Constants.CONVERSATION_GUIDING, org.json.JSONArray(model.guiding)) }
            // A stored last message takes priority. An empty one falls back to the model's default
            // message, and the key is left out if both are empty.
            val last = lastMessage.ifEmpty { model.defaultMessage }
            if (last.isNotEmpty()) {
                runCatching { obj.put(Constants.CONVERSATION_LAST_MESSAGE, org.json.JSONObject(last)) }
            }
            obj.put(
                Constants.CONVERSATION_HISTORY_WELCOME_CONSUMED,
                WelcomeHistory.hasWelcomeMessage(model.id, model.welcome)
            )
            runCatching { obj.put(Constants.CONVERSATION_WELCOME, org.json.JSONObject(model.welcome)) }
            obj.put("duplexChatMode", ChatRoutes.ChatRouterProvider.get().duplexChatMode())
            obj.toString()
        }.getOrElse { "" }
    }
}
