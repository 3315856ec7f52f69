/*
 * Builds and drives a chat landing page. It places a title bar, a web chat view, scrims, a calling
 * overlay, share overlays and a bottom layout (input bar, speech panel, tip, attention view) into
 * the given ConstraintLayouts, and switches the page between keyboard and voice input. onCreate
 * uses initialMode, source and fromExternal to decide whether to build the content at once or to
 * fetch the character detail first; CharacterDetailCallback then passes the result to updateModel.
 * The nested ChatViewCallback and WebBridgeCallback turn web page events into calls on the
 * presenter, the speech panel, the input controller and the shared RequesterHolder requester.
 * Subclasses fill in the abstract hooks.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import android.net.Uri
import chatevent.ChatEvent
import app.calsadex.ChatSdk
import app.chat4.ChatState
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import app.chat.duplex.JsonRequester
import app.intent.ChatIntent
import app.intent.EmptyIntent
import app.image.ToastUtils
import app.keys.ActionCallback
import app.chat.duplex.RequesterHolder
import app.support.navigationBarHeight
import app.service.ConnectionRegistry
import dialogs.DialogManager
import landing.presenter.actions.config
import landing.presenter.actions.inputMode
import landing.presenter.actions.isHostingEnabled
import landing.presenter.actions.isVoiceFirst
import landing.presenter.actions.pageInfo
import landing.presenter.actions.ubcValue
import intimacy.IntimacyManagerRegistry
import landingimage.ImageDownloader
import landing.presenter.actions.LandingInfo
import app.duplex.log.LogFacade
import org.json.JSONObject
import regenerate.RegenerateConfig
import java.io.File
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import audioupload.AudioUploadSwitch
import bgm.BgmService
import app.chat.message.ChatMessage
import app.character2.CharacterModel
import com.baidu.android.util.devices.DeviceUtils.ScreenInfo
import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.chat.landing.attention.ChatLandingAttentionControllerImpl
import com.baidu.xiaoyan.chat.landing.attention.ChatLandingAttentionView
import com.baidu.xiaoyan.chat.landing.call.ChatLandingCallingControllerImpl
import com.baidu.xiaoyan.chat.landing.mask.ChatLandingMaskControllerImpl
import com.baidu.xiaoyan.chat.landing.panel.SpeechPanelController
import com.baidu.xiaoyan.input.InputMode
import com.baidu.xiaoyan.input.MessageType
import app.keys.ConfirmDialogConfig
import duration.TextDurationTracker
import duration.VoiceDurationTracker
import hosting.HostingEvent
import imagecache.ImageCache
import imagemodel.SelectedImage
import app.intent.SelectPicIntent
import imagevm.ImageInputViewModel
import inputguide.InputGuideRecord
import inputguide.InputGuideView
import inputmetrics.InputMetrics
import inputpanel.ChatInputController
import inputstate.LandingStatus
import jsbridge.JsInterface
import kotlinx.coroutines.launch
import landingapi.CallingVisibleEvent
import landingapi.CameraAlbumRequest
import app.overlay.OverlayController
import landingapi.TalkModeEvent
import landingconfig.LandingState
import landingevent.AlbumCameraEvent
import landingevent.AlbumPhotoEvent
import landingevent.ElementListEvent
import landingevent.FeedbackEvent
import landingevent.SelectElementEvent
import landingpage.ChatLandingPageView
import landingpage.PageListener
import app.throttle.ChatUbcUtils
import landingutil.ImageSizeUtils
import org.json.JSONArray
import org.json.JSONException
import org.libpag.PAGImageView
import perf.PerfTracker
import permission.PermissionRequester
import prefs.LandingPrefs
import session.ChatSessionManager
import app.tts.panel.ChatPanelCallback
import tts.ImageInput
import tts.TextInput
import tts.VoiceInput
import titlebar.ChatTitleBar
import tts.TtsService
import ubc.UbcLogger
import viewext.dpToPx
import viewext.removeFromParent
import viewext.safeAddView
import webcontainer.ChatWebCallback
import android.os.Bundle
import webcontainer.ChatWebContainer
import controller.InputController
import app.chat.duplex.DuplexRequestBuilder
import listener.MessageListener


/**
 * Subclasses supply the web container, the calling and mask controllers, the title bar and the
 * message, model and music hooks. This base class owns view placement, mode switching, event bus
 * registration and lifecycle reporting. Most views are lazy: each is created from context on first
 * access and then reused.
 */
abstract class AbsChatLandingPresenterImpl(
    context: Context,
    lifecycle: Lifecycle,
    rootView: ConstraintLayout,
    mainView: ConstraintLayout,
    fm: FragmentManager
) : ChatLandingPageView, OverlayController {

    open var context: Context = context
    var lifecycle: Lifecycle = lifecycle
    var rootView: ConstraintLayout = rootView
    var mainView: ConstraintLayout = mainView
    var fm: FragmentManager = fm

    /**
     * isLoadingShowing treats loading as showing while this is true, even when the loading view
     * itself is not on screen.
     */
    var loadingShown = false
    var currentShareView: View? = null
    var lastSentMessage: ChatMessage? = null
    var contentReady = false
    var landingState: LandingState? = null
    /**
     * Written only by updateInputMode; true while voice input is active. It picks which duration
     * tracker runs and drives shouldUseVoiceStyle, isVoiceMode and the permission request in
     * onResume.
     */
    var isTalkMode = false
    /**
     * Set by onFirstFrame once the web page reports its first frame.
     */
    var firstFrameRendered = false
    var pageListener: PageListener? = null
    var extJson: JSONObject? = null
    var elements: JSONArray? = null
    var shareDismissCallback: Function0<Unit>? = null
    /**
     * Current hosting state, written by notifyHostingStatus. handleHostingClick toggles from this
     * value.
     */
    var isHosting: Boolean = false
    var isResumed: Boolean = false
    /**
     * True from onCreate until the first onPause. The first onResume therefore does not restart a
     * duration tracker that updateInputMode already started during setup.
     */
    var justCreated: Boolean = false
    /**
     * Counts only final messages from the voice panel, in dispatchMessage. onDestroy reports high
     * interaction once it reaches 10.
     */
    var interactionCount: Int = 0
    var pendingCallback: Function0<Unit>? = null
    var sourceTag: String? = null

    var source: String? = null

    /**
     * Together with source "outside", sends onCreate down the path that fetches the character
     * detail before any content is built.
     */
    var fromExternal = false
    var extraSource: String? = null
    var landingModel: LandingInfo? = null

    /** Told when the character cannot be shown (no model, or its detail failed to load). */
    var onLoadFailed: (() -> Unit)? = null
    var chatState: ChatState? = null
    var extraContext: JSONObject? = null
    /**
     * Cleared by CharacterDetailCallback when a character detail loads successfully.
     */
    var retrying = false

    /**
     * Looked up on first use. onDestroy calls release on it, which performs the lookup even if
     * nothing used the service earlier.
     */
    private val ttsService: TtsService by lazy {
        ServiceManager.getService(TtsService.reference()) as TtsService
    }

    // 为 1 时默认进入文聊
    open var initialMode: Int? = 1
    var entryType = 1
    var entryName = ""
    var entryPath = ""
    var entryUrl = ""
    var entryQuery: String = ""
    var entryExtra = ""
    var firstEnter: Boolean = true

    /**
     * Comes from the subclass's createCallingController on first access. That access may happen in
     * onCreate, in onFirstFrame or from the web callback.
     */
    private val callingController: ChatLandingCallingControllerImpl by lazy {
        createCallingController()
    }
    private val webContainer: ChatWebContainer by lazy {
        createWebContainer()
    }
    private val maskController: ChatLandingMaskControllerImpl by lazy {
        createMaskController()
    }
    /**
     * Gets a generated id at creation. The attention and loading views use that id to sit above
     * it, and the input controller attaches its fragment into it.
     */
    private val inputContainer: FrameLayout by lazy {
        FrameLayout(context).apply { id = View.generateViewId() }
    }
    private val inputController: ChatInputController by lazy {
        ChatInputController()
    }
    private val bottomLayout: ConstraintLayout by lazy {
        ConstraintLayout(context).apply { id = View.generateViewId() }
    }
    private val loadingView: PAGImageView by lazy {
        PAGImageView(context)
    }
    /**
     * Text of the last final voice panel message. WebBridgeCallback.onRegenerate resends it when
     * the regenerate config path is not taken.
     */
    var lastQuery = ""

    /** Where the answer's text stream was last cut into characters for the page. */
    var lastIndex = -1
    var lastText = ""
    var selectedIndex = -1
    private val snapshotView: ImageView by lazy {
        ImageView(context)
    }
    private val speechPanel: SpeechPanelController by lazy {
        SpeechPanelController(context, ConstraintLayout(context), lifecycle, null, null)
    }
    private val pelraLixLayout: ConstraintLayout by lazy {
        ConstraintLayout(context)
    }
    private val titleBar: ChatTitleBar by lazy {
        createTitleBar()
    }
    private val textAttentionController: ChatLandingAttentionControllerImpl by lazy {
        ChatLandingAttentionControllerImpl(this)
    }
    private val voiceAttentionController: ChatLandingAttentionControllerImpl by lazy {
        ChatLandingAttentionControllerImpl(this)
    }
    private val imageInputViewModel: ImageInputViewModel by lazy {
        ImageInputViewModel()
    }
    private val textDurationTracker: TextDurationTracker by lazy {
        TextDurationTracker()
    }
    private val voiceDurationTracker: VoiceDurationTracker by lazy {
        VoiceDurationTracker()
    }
    /**
     * Posted on bottomLayout when image mode starts while the speech panel is inactive. onDestroy
     * removes it so it cannot run after the page is gone.
     */
    private val imageHintRunnable: Runnable by lazy {
        ImageHintRunnable(this)
    }
    private val inputGuideView: InputGuideView by lazy {
        InputGuideView(context)
    }

    // 键盘弹出后恢复普通输入模式
    private val keyboardRunnable = Runnable {
        inputController.setInputMode(InputMode.MODE_NORMAL)
    }

    /**
     * Switches the page to keyboard input. The subclass hook runs first. Then the input container
     * shows, attention swaps to text, the requester's input type becomes text, and the web view is
     * shown and laid out again. Finally the music resumes and a text chat page view is reported.
     */
    fun onStartKeyboardInput() {
        onInputModeChanged(false)
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onStartKeyboardInput")
        inputContainer.visibility = View.VISIBLE
        textAttentionController.showAttention()
        voiceAttentionController.hideAttention()
        // The input type is changed only when the shared holder holds a JsonRequester; any other
        // instance keeps its current input type.
        val requester = RequesterHolder.instance as? JsonRequester
        if (requester != null) {
            requester.service.inputType = TextInput.TEXT
        }
        // Each call posts a fresh run of keyboardRunnable, 100 ms after the container has been
        // made visible.
        inputContainer.postDelayed(keyboardRunnable, 100L)
        titleBar.showVoiceIcon(false)
        titleBar.showTextIcon(true)
        webContainer.show()
        webContainer.refreshLayout()
        imageInputViewModel.setTalking(false)
        // Ends the voice duration tracker, starts the text one and re-enables the keyboard.
        updateInputMode(false)
        playBgm()
        reportTextChatPage()
    }

    /**
     * Voice counterpart of onStartKeyboardInput. The input container becomes INVISIBLE, so it
     * keeps its space and views constrained to it stay in place. Voice attention shows, the
     * requester's input type becomes VoiceInput, and the music pauses instead of playing.
     */
    fun onStartTalkInput() {
        onInputModeChanged(true)
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onStartTalkInput")
        inputContainer.visibility = View.INVISIBLE
        textAttentionController.hideAttention()
        voiceAttentionController.showAttention()
        val requester = RequesterHolder.instance as? JsonRequester
        if (requester != null) {
            requester.service.inputType = VoiceInput
        }
        speechPanel.setVoiceMode(true)
        titleBar.showVoiceIcon(true)
        titleBar.showTextIcon(false)
        // In voice mode the web view stays visible only when LandingStatus reports it as kept.
        if (!LandingStatus.isWebKept()) {
            webContainer.hide()
        }
        webContainer.refreshLayout()
        imageInputViewModel.setTalking(true)
        updateInputMode(true)
        pauseBgm()
        UbcLogger.reportPageShow(page = "voice_chat", type = "page", ext = pageUbcExt())
    }

    /**
     * Stores the mode and pushes the switch and voice-style state to the speech panel, the web
     * page and LandingStatus. It then swaps the duration trackers: entering talk mode ends the
     * text tracker and starts the voice one, and text mode does the reverse. The keyboard is
     * enabled only in text mode.
     */
    fun updateInputMode(isTalk: Boolean) {
        isTalkMode = isTalk
        // shouldUseVoiceStyle reads isTalkMode, so this call depends on the assignment above. In
        // talk mode voice style is true, which makes the second argument false.
        speechPanel.updateSwitchState(!LandingStatus.isWebKept(), !shouldUseVoiceStyle())
        webContainer.sendChatMode()
        LandingStatus.setVoiceStyle(shouldUseVoiceStyle())
        if (isTalkMode) {
            textDurationTracker.end(ChatUbcUtils.buildExt(landingModel, "text"))
            voiceDurationTracker.start()
        } else {
            voiceDurationTracker.end(ChatUbcUtils.buildExt(landingModel, "voice"))
            textDurationTracker.start()
        }
        inputController.setKeyboardEnabled(!isTalkMode)
    }

    open fun currentSource(): String? = source

    /**
     * True when the loading animation view is shown on screen or when loadingShown is set.
     */
    fun isLoadingShowing(): Boolean = loadingView.isShown || loadingShown

    fun pauseBgm() {
        val service = ServiceManager.getService(BgmService.reference()) as BgmService?
        service?.pause()
    }

    fun saveBgmSwitch(isOn: Boolean) {
        LandingPrefs.get().putBoolean("is_landing_page_bgm_on", isOn)
    }

    /**
     * Subscribes this presenter to bus events. onDestroy removes every handler with one
     * unregister(this) call. onCreate calls this on each of its entry paths.
     */
    open fun registerEvents() {
        // An empty or missing list keeps the previous elements instead of clearing them.
        BdEventBus.default.register(this, ElementListEvent::class.java, 1) { event ->
            val list = event.elements
            if (list != null && list.length() > 0) {
                elements = list
            }
        }
        // Selection requests are dropped while the element selector's page is loading; they are
        // not queued for later.
        BdEventBus.default.register(this, SelectElementEvent::class.java) { event ->
            val selector = webContainer.elementSelector()
            if (!selector.isPageLoading()) {
                selector.selectElementById(event.elementId)
            }
        }
        BdEventBus.default.register(this, FeedbackEvent::class.java) { event ->
            IChatIoc.get().openFeedback(context, event, landingModel?.isVoiceFirst() ?: false)
        }
        // Album events carry a page id. They are logged only when that id matches the page
        // IChatIoc reports as current; events for any other page are ignored.
        BdEventBus.default.register(this, AlbumCameraEvent::class.java, 1) { event ->
            if (event.pageId == IChatIoc.get().currentPageId()) {
                ChatUbcUtils.reportEvent(
                    page = "voice_chat",
                    type = "album_list_camera",
                    value = landingModel?.ubcValue() ?: "",
                    ext = ChatUbcUtils.buildExt(landingModel, ChatUbcUtils.pageType(this))
                )
            }
        }
        BdEventBus.default.register(this, AlbumPhotoEvent::class.java, 1) { event ->
            if (event.pageId == IChatIoc.get().currentPageId()) {
                ChatUbcUtils.reportEvent(
                    page = "voice_chat",
                    type = "album_list_photo",
                    value = landingModel?.ubcValue() ?: "",
                    ext = ChatUbcUtils.buildExt(landingModel, ChatUbcUtils.pageType(this))
                )
            }
        }
        // Every hosting event turns hosting on and also tells the web page, because notifyFe
        // defaults to true.
        BdEventBus.default.register(this, HostingEvent::class.java, 1) {
            notifyHostingStatus(true)
        }
    }

    fun initFinish() {
        onInitFinish()
    }

    /**
     * Does nothing while the keyboard input is visible or the web view is kept. Otherwise it
     * restores the title state, shows the web view and shows a toast.
     */
    fun showWebContentIfHidden() {
        if (!isKeyboardInputShown() && !LandingStatus.isWebKept()) {
            titleBar.setTitleState(LandingStatus.titleState())
            webContainer.show()
            ToastUtils.showToast(context, 2132214542)
        }
    }

    /**
     * A non-null target equal to the current state returns early. A null target never equals
     * isHosting, so it always toggles: with isHosting false, open becomes true and the report
     * carries hosting_type "open".
     */
    fun handleHostingClick(target: Boolean? = null) {
        if (target == isHosting) {
            return
        }
        val open = !isHosting
        notifyHostingStatus(open)
        val ext = ChatUbcUtils.buildExt(landingModel, ChatUbcUtils.pageType(this))
        ext.put("hosting_type", if (open) "open" else "close")
        ChatUbcUtils.reportEvent(page = "voice_chat", type = "hosting", ext = ext)
    }

    open fun resetSpeechPanel() {
        speechPanel.reset()
    }

    /**
     * true sends the text through the speech panel; false only fills the input bar's text without
     * sending it.
     */
    fun handleInputText(toSpeechPanel: Boolean, text: String) {
        if (toSpeechPanel) {
            speechPanel.sendText(text, ImageInput)
        } else {
            inputController.setText(text)
        }
    }

    /**
     * Entry point for outgoing messages. The send button is disabled and lastSentMessage is
     * recorded before dispatch. A message that passed the check goes straight to the web page
     * through sendMessageToFe. Any other message goes to the subclass's sendMessageWithoutCheck
     * with the same start time.
     */
    fun handleSendMsg(msg: ChatMessage, passedCheck: Boolean, extra: String? = null) {
        LogFacade.getLogger().d("chat_input_trace", "handleSendMsg，" + msg.text)
        inputController.setSendEnabled(false)
        val currentTimeMillis = System.currentTimeMillis()
        lastSentMessage = msg
        if (passedCheck) {
            sendMessageToFe(msg, currentTimeMillis, extra)
        } else {
            sendMessageWithoutCheck(msg, currentTimeMillis, extra)
        }
    }

    /**
     * The result arrives in RecordPermissionCallback. onResume asks again every time the page
     * resumes in talk mode.
     */
    fun requestRecordPermission() {
        PermissionRequester.requestPermission(
            "permission_source",
            context,
            "android.permission.RECORD_AUDIO",
            1,
            RecordPermissionCallback(this)
        )
    }

    open fun isContentReady(): Boolean = contentReady

    /**
     * The layout fills mainView, MATCH_PARENT in both directions.
     */
    fun addPelraLixLayout(withContent: Boolean) {
        // The layout is added either way. withContent only decides whether the subclass fills it,
        // and PelraLixAddedCallback is told when that content has been added.
        mainView.safeAddView(pelraLixLayout, layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        if (withContent) {
            addPelraLixContent(true, PelraLixAddedCallback(this))
        }
    }

    /**
     * Dismisses the calling overlay and restores mainView's alpha, which onCreate set to 0 while
     * the overlay was up. If the controller asked to switch to talk on hide and the page is in
     * text mode, that one-shot flag is cleared first, the page enters talk input and
     * TalkModeEvent(true) is posted. CallingVisibleEvent(false) is posted on every call.
     */
    fun hideCalling(from: String, reloadWeb: Boolean) {
        ChatSdk.onCallingHidden()
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "hideCalling from $from")
        mainView.alpha = 1.0f
        callingController.dismiss()
        if (callingController.switchToTalkOnHide && !isTalkMode) {
            callingController.switchToTalkOnHide = false
            speechPanel.setVoiceMode(false)
            onStartTalkInput()
            BdEventBus.default.post(TalkModeEvent(true))
        }
        // Only with reloadWeb is the web container told that the overlay is gone. onFirstFrame
        // passes the controller's autoStart here.
        if (reloadWeb) {
            webContainer.onCallingHidden()
        }
        BdEventBus.default.post(CallingVisibleEvent(false))
    }

    open fun refreshModel() {
        updateModelViews()
        titleBar.bindModel(landingModel)
    }

    /**
     * Raises the web view's bottom margin by the distance its bottom edge goes past the visible
     * limit, which is the display height plus the navigation bar minus a reserved dimension.
     * Example: the view at y 1000 with height 1200, a display of 2000, a navigation bar of 100 and
     * a reserved 300 give an offset of 2200 - 1800 = 400. A negative offset gives margin 0.
     * resetWebViewBottom undoes this.
     */
    fun adjustWebViewBottom() {
        val view = webContainer.getView()
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        val offset = location[1] + view.height -
                (ScreenInfo.getDisplayHeight(context) + navigationBarHeight() -
                        context.resources.getDimensionPixelSize(2131428475))
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = if (offset < 0) 0 else offset
        view.requestLayout()
    }

    /**
     * Pauses the animation before hiding the view, but leaves the view attached to bottomLayout.
     */
    fun hideLoading() {
        if (loadingView.isPlaying) {
            loadingView.pause()
        }
        loadingView.visibility = View.GONE
    }

    fun resetWebViewBottom() {
        val view = webContainer.getView()
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = 0
        view.requestLayout()
    }

    /**
     * Does nothing until a landing model has been set.
     */
    fun bindModelToWeb() {
        landingModel?.let {
            webContainer.bindModel(it)
        }
    }

    fun isKeyboardInputShown(): Boolean = inputContainer.visibility == View.VISIBLE

    /**
     * Rebuilds the full page content including the pelraLix content, the same path onCreate takes
     * for a normal entry.
     */
    fun resumeContent(from: String?) {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "resumeContent from $from")
        initContentNotNeedTalkCharacter()
    }

    /**
     * The width matches the constraints, so it spans left to right of the parent, and the layout
     * is pinned to the parent bottom.
     */
    fun addBottomLayout() {
        mainView.safeAddView(
            bottomLayout,
            layoutParams = ConstraintLayout.LayoutParams(MATCH_CONSTRAINT, WRAP_CONTENT).apply {
                bottomToBottom = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }
        )
    }

    /**
     * The text size unit is COMPLEX_UNIT_PX, because the size is already in pixels.
     */
    fun addBottomTip() {
        val view = TextView(context)
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimensionPixelSize(2131428449).toFloat())
        view.setTextColor(view.resources.getColor(2131363178))
        view.text = view.resources.getString(2132214456)
        view.gravity = Gravity.CENTER_HORIZONTAL
        bottomLayout.safeAddView(
            view,
            layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomToBottom = PARENT_ID
                bottomMargin = context.resources.getDimensionPixelSize(2131428448)
            }
        )
    }

    /**
     * Observes the view model's state for image mode changes, then starts collecting its image
     * input in the view model's own scope.
     */
    fun bindImageInput(viewModel: ImageInputViewModel) {
        viewModel.bindDataOfImageInput()
        collectImageInput(viewModel)
    }

    /**
     * The text attention controller observes the lifecycle, and its view is added to bottomLayout
     * above inputContainer with an 8 dp gap. initContentNotNeedTalkCharacter calls initInput
     * earlier, so the container is already in bottomLayout.
     */
    fun initAttention() {
        lifecycle.addObserver(textAttentionController)
        val view: ChatLandingAttentionView = textAttentionController.attentionView()
        bottomLayout.safeAddView(
            view,
            layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomToTop = inputContainer.id
                topToTop = PARENT_ID
                bottomMargin = dpToPx(8).toInt()
            }
        )
    }

    /**
     * Returns without observing when context is not a FragmentActivity; image mode changes then
     * reach nothing. Repeated equal states are skipped. onImageModeChanged runs before lastState
     * is replaced, so it still sees the previous state and acts only when isImageMode flips.
     */
    fun ImageInputViewModel.bindDataOfImageInput() {
        val activity = this@AbsChatLandingPresenterImpl.context as? FragmentActivity ?: return
        stateData().observe(activity) { state ->
            if (state == lastState) {
                return@observe
            }
            onImageModeChanged(this, state.isImageMode)
            lastState = state
        }
    }

    /**
     * Both sizes match the constraints, so the web view fills the space between the title bar and
     * the bottom layout. A null source is sent as "".
     */
    fun initWebContainer() {
        // The web view is constrained by id to the title bar and bottomLayout, which
        // initContentNotNeedTalkCharacter adds after it. The constraints take effect once both are
        // children of mainView. The callback and JS interface come from overridable factories and
        // are set before the source, which is set last.
        lifecycle.addObserver(webContainer)
        ChatSdk.onWebViewInit()
        mainView.safeAddView(
            webContainer.getView(),
            layoutParams = ConstraintLayout.LayoutParams(MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
                topToBottom = titleBar.getView().id
                bottomToTop = bottomLayout.id
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }
        )
        webContainer.setCallback(createWebCallback())
        webContainer.setJsInterface(createJsInterface())
        webContainer.dispatchEvent(ChatLandingPageActions(this))
        webContainer.setSource(source ?: "")
        PerfTracker.mark("webViewReady")
    }

    /**
     * From the discover list with a non-empty background url, mainView's background is left
     * unchanged. Every other case gets the fixed colour.
     */
    fun initBackground() {
        if (source == "discover_list") {
            val background = landingModel?.backgroundUrl
            if (background != null && background.isNotEmpty()) {
                return
            }
        }
        mainView.setBackgroundColor(context.resources.getColor(2131363142))
    }

    /**
     * These OverlayController entry points map onto the share view. Attaching shows it, onShow
     * hides the title bar, and onHide and onOverlayDestroy both end in dismissShareView.
     */
    override fun attachView(view: View, onClick: Function0<*>?) {
        @Suppress("UNCHECKED_CAST")
        showShareView(view, onClick as Function0<Unit>?)
    }

    override fun onShow() = hideTitleBar()

    override fun onHide() = dismissShareView()

    override fun onOverlayDestroy() = onShareCancel()

    override fun hideTitleBar() {
        titleBar.getView().visibility = View.INVISIBLE
    }

    /**
     * The calling view covers all of rootView: it matches the constraints, all four edges on the
     * parent. 800 ms is passed to startCalling only when autoStart is false.
     */
    fun initCalling(autoStart: Boolean = true) {
        // The controller observes the lifecycle and its view covers the whole of rootView, above
        // the page. A landing model that is a CharacterModel is handed over at once; any other
        // LandingInfo is skipped. From the discover list, hangup runs DiscoverCloseAction.
        lifecycle.addObserver(callingController)
        callingController.autoStart = autoStart
        rootView.safeAddView(
            callingController.getView(),
            layoutParams = ConstraintLayout.LayoutParams(MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                bottomToBottom = PARENT_ID
            }
        )
        callingController.setOnStateListener(CallingStateListener(autoStart, this))
        landingModel?.let {
            (it as? CharacterModel)?.let { model -> callingController.setCharacterModel(model) }
        }
        if (isFromDiscoverList()) {
            callingController.setHangupCallback(DiscoverCloseAction)
        }
        // Timeouts are scheduled before show. Both the success callback and the state listener
        // receive autoStart.
        callingController.scheduleTimeouts(
            CallingSuccessCallback(this, autoStart),
            CallingFailCallback
        )
        callingController.show(CallingShownCallback(this, if (autoStart) null else 800L))
    }

    open fun setPendingAction(callback: Function0<Unit>?) {
        pendingCallback = callback
    }

    fun collectImageInput(viewModel: ImageInputViewModel) {
        viewModel.scope.launch { ImageInputCollector(viewModel, this@AbsChatLandingPresenterImpl).collect() }
    }

    /**
     * Replaces any current share view. The old view is removed, and the previous dismiss callback
     * is invoked before the new one is stored. Each callback therefore runs when its view is
     * replaced, or in onDestroy for the last one. The navigation bar is recoloured, and the speech
     * panel stays disabled until dismissShareView.
     */
    override fun showShareView(shareView: View, onDismiss: Function0<Unit>?) {
        if (currentShareView?.parent != null) {
            currentShareView?.let {
                it.removeFromParent()
            }
        }
        currentShareView = shareView
        shareDismissCallback?.invoke()
        shareDismissCallback = onDismiss
        rootView.safeAddView(
            shareView,
            layoutParams = ConstraintLayout.LayoutParams(MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                bottomToBottom = PARENT_ID
            }
        )
        val activity = context as? Activity
        activity?.window?.setNavigationBarColor(context.resources.getColor(2131362634))
        speechPanel.setPanelEnabled(false)
    }

    fun isFromDiscoverList() = source == "discover_list"

    /** The back button of the title bar; the screen sets what it does (finish). */
    var onBack: (() -> Unit)? = null

    fun setOnFinishListener(listener: () -> Unit) {
        onBack = listener
    }

    /** Whether the text input's suggestion panel is expanded. */
    var isPanelExpanded = false

    /**
     * Keeps the flag and the input controller's expanded state in step.
     */
    fun updatePanelExpanded(showExpand: Boolean) {
        isPanelExpanded = showExpand
        inputController.setExpanded(showExpand)
    }

    @JvmName("speechPanelController")
    fun getSpeechPanel(): SpeechPanelController = speechPanel

    fun snapshotView(): ImageView = snapshotView

    /** Whether a message went out on this page (which puts the character on the user's chat list). */
    private var addedToBotList = false

    fun hasAddToBotList(): Boolean = addedToBotList

    /** The page is dragged away: its music stops at once. */
    fun onDragClose() {
        pauseBgm()
    }

    @JvmName("titleBarController")
    fun getTitleBar(): ChatTitleBar = titleBar

    fun getChatView(): ChatWebContainer = webContainer

    @JvmName("inputBarController")
    fun getInputController(): ChatInputController = inputController

    fun getImageSelector(): ImageInputViewModel = imageInputViewModel

    // The names the callbacks below and the chat presenter give the parts above.
    fun speechPanel(): SpeechPanelController = speechPanel

    fun controlPanel(): ChatInputController = inputController

    fun inputController(): ChatInputController = inputController

    val characterModel: LandingInfo? get() = landingModel

    val isProcessing: Boolean get() = isLoadingShowing()

    fun browserHost(): ChatWebContainer = webContainer

    fun getChatService(): ChatWebContainer = webContainer

    fun isVoiceMode(): Boolean = isTalkMode

    fun getInputText(): String = entryQuery

    val landingInfo: LandingInfo? get() = landingModel

    @get:JvmName("getEntryChatType")
    val chatType: Int? get() = entryType

    fun getChatType(): String? = currentSource()

    val fragmentManager: FragmentManager get() = fm

    var panelListener: PageListener?
        get() = pageListener
        set(value) { pageListener = value }

    var messageParams: JSONObject?
        get() = extraContext
        set(value) { extraContext = value }

    fun reloadLanding(force: Boolean) = webContainer.reload()

    fun updateCharacterModel(model: LandingInfo) = updateModel(model)

    fun isLandingPageBgmOn(): Boolean = isBgmOn()

    /**
     * Returns the negation of the subclass's isLandingBgmOn; isSilentMode returns the same value.
     */
    fun isLandingBgmOnOrNot(): Boolean = !isLandingBgmOn()

    var sourcePage: String?
        get() = source
        set(value) { source = value }

    fun setSourceIdLabel(label: String?) {
        sourceTag = label
    }

    val shareExtra: String? get() = extraContext?.toString()

    val overlay: View? get() = currentShareView

    fun closeOverlay() = dismissShareView()

    fun getSpeechPanelView(): View = speechPanel.panelView()

    // The group chat presenter's names for the members above.
    var onInvalidData: (() -> Unit)?
        get() = onLoadFailed
        set(value) { onLoadFailed = value }

    fun applyLandingModel(model: LandingInfo) = updateModel(model)

    val landingContainerView: ChatWebContainer get() = webContainer

    val speechController: SpeechPanelController get() = speechPanel

    val bottomPanel: SpeechPanelController get() = speechPanel

    val chatStateController: ChatInputController get() = inputController

    val entrySource: String? get() = currentSource()

    val checkingMessage: ChatMessage? get() = lastSentMessage

    fun isSilentMode(): Boolean = isLandingBgmOnOrNot()

    fun switchBgm() = toggleBgm()

    fun isPanelVisible(): Boolean = isSpeechPanelActive()

    /** The server refused the message ([text]: what it says instead). */
    fun showRecordText(text: String?) = onSendFailed(text)

    /** The server let the message through: it goes to the page. */
    fun restartSpeechJob(msg: ChatMessage, startTime: Long, extra: String?) = sendMessageToFe(msg, startTime, extra)

    /** The page's input bar, as the presenter hands it on. */
    open fun createInputController(): InputController = inputController

    /** Who hears the chat's messages about the model (a group presenter: its members). */
    open fun createMessageListener(): MessageListener = object : MessageListener {}

    /** The duplex chat's request settings (model, experiment, message handler). */
    val settings: DuplexRequestBuilder get() = RequesterHolder.getInstance().service

    /**
     * Built with this presenter on the first call to stateManager.
     */
    private val chatStateManager by lazy { ChatStateManager(this) }

    /** The page's live state and the live session's parameters. */
    fun stateManager(): ChatStateManager = chatStateManager

    /** The layout the speech panel's content goes into. */
    val panelContainer: ConstraintLayout get() = pelraLixLayout

    /** The page's extra parameters that a query carries. */
    val pendingExtra: String? get() = shareExtra

    /** The conversation starts over: the page drops its messages. */
    open fun refreshConversation() {
        webContainer.feBridge().clearHistory()
    }

    // What a chat presenter adds to the page: its saved state, the background picture of the text
    // chat, the voice setting panel, the shared video and the deleted messages.
    open fun restoreFromBundle(bundle: Bundle?) {}

    open fun showSpeechPanelView() {}

    open fun deleteMessages() {}

    open fun bindCallingCharacter() {}

    open fun onTextChatShown(isVisible: Boolean) {}

    open fun setBgImgVisible(isVisible: Boolean) {}

    open fun shareCreatedVideo() {}

    open fun updateBgImgAlpha() {}

    /** Loads the shown character's detail again and shows it, then its share config (setShareModel). */
    suspend fun refreshCharacter(characterId: Int) {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "refreshCharacter $characterId")
        callingController.fetchDetail(CharacterDetailCallback(this))
        IChatIoc.get().fetchData(characterId, this)
    }

    /** Sends a message from the voice panel: a spoken or typed input, or a picture. */
    fun dispatchMessage(msg: ChatMessage, isVoice: Boolean, isFinal: Boolean) {
        // Partial results return here without being counted or sent. Only a final result raises
        // interactionCount, becomes lastQuery and goes through handleSendMsg with passedCheck
        // false, which hands it to the subclass's sendMessageWithoutCheck.
        if (!isFinal) {
            return
        }
        interactionCount++
        lastQuery = msg.text
        handleSendMsg(msg, false)
    }

    /**
     * Builds the page in a fixed order: background, model views, pelraLix layout, scrims, web
     * view, title bar and bottomLayout. Then come the input, speech panel, tip and attention views
     * that live in bottomLayout. initInput comes before initAttention because the attention view
     * is constrained above inputContainer.
     */
    open fun initContentNotNeedTalkCharacter(withPelraLix: Boolean = true) {
        initBackground()
        updateModelViews()
        addPelraLixLayout(withPelraLix)
        initMask()
        initWebContainer()
        initTitleBar()
        addBottomLayout()
        initInput()
        initSpeechPanel()
        addBottomTip()
        initAttention()
        // The subclass hook runs once every view is in place, just before the page show report.
        initFinish()
        ChatUbcUtils.reportShow(
            page = "voice_chat",
            type = "page",
            value = landingModel?.ubcValue() ?: "",
            ext = ChatUbcUtils.buildShowExt(landingModel, ChatUbcUtils.pageType(this))
        )
    }

    /**
     * Stops the current answer in the web page and resets the speech panel's answer state.
     * stopAnswer does exactly the same.
     */
    fun interruptAnswer() {
        webContainer.feBridge().stopAnswer()
        speechPanel.resetAnswerState()
    }

    /**
     * Puts inputContainer at the bottom of bottomLayout, attaches the input controller's fragment
     * into it, and wires its listener and image input. Image input defaults to enabled when the
     * model has no image config. The starting input mode is picked after that.
     */
    fun initInput() {
        bottomLayout.safeAddView(
            inputContainer,
            layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomToBottom = PARENT_ID
                bottomMargin = InputMetrics.bottomMargin()
            }
        )
        inputController.attach(fm, inputContainer.id)
        inputController.setListener(ChatPanelListener(this))
        bindImageInput(imageInputViewModel)
        inputController.setHostingEnabled(landingModel?.isHostingEnabled() == true)
        val imageInputEnabled = landingModel?.config()?.imageConfig?.isEnabled() ?: true
        inputController.setImageInputEnabled(imageInputEnabled)
        // Voice-first models and models of type 0 start in talk input with the speech panel's auto
        // start off. Input mode 2 also starts in talk input but leaves auto start untouched. Any
        // other model starts in text input, and so does a null landingModel, which fails all three
        // checks.
        if (landingModel?.isVoiceFirst() == true) {
            onStartTalkInput()
            speechPanel.canAutoStart = false
            speechPanel.setImageInputEnabled(imageInputEnabled)
        } else if (landingModel?.getType() == 0) {
            onStartTalkInput()
            speechPanel.canAutoStart = false
            speechPanel.setImageInputEnabled(imageInputEnabled)
        } else if (landingModel?.inputMode() == 2) {
            onStartTalkInput()
            speechPanel.setImageInputEnabled(imageInputEnabled)
        } else {
            titleBar.showVoiceIcon(false)
            titleBar.showTextIcon(true)
            speechPanel.setImageInputEnabled(imageInputEnabled)
            speechPanel.setVoiceMode(false)
            updateInputMode(false)
            reportTextChatPage()
        }
        ChatSdk.onInputInit(ChatUbcUtils.pageType(this))
    }

    /**
     * context must be an Activity, because the cast throws otherwise. Speech panel tips are hidden
     * once the dialog has been handed to DialogManager.
     */
    fun showConfirmDialog(title: String, confirmText: String, onPositiveClick: Function0<Unit>) {
        val config = ConfirmDialogConfig(context)
        config.title = title
        config.confirmText = confirmText
        config.callback = ConfirmDialogCallback(this, onPositiveClick)
        DialogManager.show(config, context as Activity)
        speechPanel.hideTips()
    }

    /**
     * Undoes showShareView. The title bar becomes visible, the share view is removed, the
     * navigation bar colour is restored, the page is told to cancel its selection, the web view's
     * bottom margin is reset and the speech panel is re-enabled. shareDismissCallback stays
     * stored; it runs when the next share view replaces it or in onDestroy.
     */
    override fun dismissShareView() {
        titleBar.getView().visibility = View.VISIBLE
        currentShareView?.let {
            it.removeFromParent()
        }
        currentShareView = null
        val activity = context as? Activity
        activity?.window?.setNavigationBarColor(context.resources.getColor(2131363185))
        webContainer.feBridge().sendAction("com.baidu.newapp.na.cancel_selected")
        resetWebViewBottom()
        speechPanel.setPanelEnabled(true)
        speechPanel.restoreAfterShare()
    }

    fun stopAnswer() {
        webContainer.feBridge().stopAnswer()
        speechPanel.resetAnswerState()
    }

    /**
     * Adds two scrims across mainView's full width, one pinned to the top and one to the bottom,
     * each with its own height dimension. initContentNotNeedTalkCharacter adds them before the web
     * view and title bar, so those views are drawn above them.
     */
    open fun initMask() {
        lifecycle.addObserver(maskController)
        mainView.safeAddView(
            maskController.getLightScrimView(),
            layoutParams = ConstraintLayout.LayoutParams(
                MATCH_CONSTRAINT,
                context.resources.getDimensionPixelOffset(2131428451)
            ).apply {
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                topToTop = PARENT_ID
            }
        )
        mainView.safeAddView(
            maskController.getScrimView(),
            layoutParams = ConstraintLayout.LayoutParams(
                MATCH_CONSTRAINT,
                context.resources.getDimensionPixelOffset(2131428450)
            ).apply {
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                bottomToBottom = PARENT_ID
            }
        )
    }

    /**
     * Resets the snapshot view to full opacity and size, then fades it out while shrinking it to
     * 90% over 200 ms at a steady rate. SnapshotAnimListener receives onEnd.
     */
    fun playSnapshotExitAnim(onEnd: Function0<Unit>?) {
        snapshotView.alpha = 1.0f
        snapshotView.scaleX = 1.0f
        snapshotView.scaleY = 1.0f
        snapshotView.animate().alpha(0.0f).scaleX(0.9f).scaleY(0.9f).setDuration(200L)
            .setInterpolator(LinearInterpolator())
            .setListener(SnapshotAnimListener(this, onEnd)).start()
    }

    fun createSpeechListener(): ChatPanelCallback = ChatLandingActionListener(this)

    /**
     * The panel view spans the bottom of bottomLayout, the same area inputContainer occupies. Its
     * listener comes from createSpeechListener.
     */
    fun initSpeechPanel() {
        bottomLayout.safeAddView(
            speechPanel.panelView(),
            layoutParams = ConstraintLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomToBottom = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }
        )
        lifecycle.addObserver(speechPanel)
        speechPanel.setCallback(createSpeechListener())
    }

    open fun createWebCallback(): ChatWebCallback = ChatViewCallback(this)

    /**
     * Starts the animation if it is not already playing, then places the loading view centred
     * above inputContainer with an 8 dp gap. hideLoading leaves the view attached, so a later call
     * passes an already added view to safeAddView.
     */
    fun showLoading() {
        if (!loadingView.isPlaying) {
            loadingView.play()
        }
        bottomLayout.safeAddView(
            loadingView,
            layoutParams = ConstraintLayout.LayoutParams(
                context.resources.getDimensionPixelSize(2131428407),
                context.resources.getDimensionPixelSize(2131428405)
            ).apply {
                bottomToTop = inputContainer.id
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                bottomMargin = dpToPx(8).toInt()
            }
        )
    }

    /**
     * Flips the stored music switch, which defaults to on. Turning it on plays through the
     * subclass's playBgm; turning it off stops the music service instead of pausing it. Example:
     * with the switch on, one call stores false, stops the music and reports bgm "off". The JSON
     * put can throw JSONException.
     */
    @Throws(JSONException::class)
    fun toggleBgm() {
        val isOn = !isBgmOn()
        saveBgmSwitch(isOn)
        if (isOn) {
            playBgm()
        } else {
            val service = ServiceManager.getService(BgmService.reference()) as BgmService?
            service?.stop()
        }
        val ext = ChatUbcUtils.buildExt(landingModel, ChatUbcUtils.pageType(this))
        ext.put("bgm", if (isOn) "on" else "off")
        ChatUbcUtils.reportEvent(page = "voice_chat", type = "set_bgm", ext = ext)
    }

    /**
     * The title bar spans mainView's width at the top, pushed down by the status bar height, with
     * a fixed height dimension. Its listener and model are set after it has been added.
     */
    fun initTitleBar() {
        lifecycle.addObserver(titleBar)
        val view: ViewGroup = titleBar.getView()
        mainView.safeAddView(
            view,
            layoutParams = ConstraintLayout.LayoutParams(
                MATCH_CONSTRAINT,
                context.resources.getDimensionPixelOffset(2131428494)
            ).apply {
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                topMargin = ScreenInfo.getStatusBarHeight()
            }
        )
        titleBar.setListener(TopBarListener(this))
        titleBar.bindModel(landingModel)
    }

    /**
     * The guide shows only when show is true, InputGuideRecord still allows it and the calling
     * overlay is not up. It is anchored to the speech panel's image button and marked as shown
     * right away.
     */
    fun showInputGuideIfNeeded(show: Boolean) {
        if (show) {
            if (InputGuideRecord.shouldShow()) {
                if (callingController.isShowing()) {
                    return
                }
                val anchor: ImageView = speechPanel.imageButton()
                val enabled = landingModel?.config()?.imageConfig?.isEnabled() ?: true
                inputGuideView.show(anchor, enabled)
                InputGuideRecord.markShown()
                UbcLogger.reportDisplay(page = "voice_chat", type = "input_guide", ext = pageUbcExt())
            }
        }
    }

    /**
     * Reads the stored switch; it is true when nothing has been stored yet.
     */
    fun isBgmOn(): Boolean =
        LandingPrefs.get().getBoolean("is_landing_page_bgm_on", true)

    fun reportTextChatPage() {
        UbcLogger.reportPageShow(page = "text_chat", type = "page", ext = pageUbcExt())
    }

    /**
     * Talk mode forces voice style. In text mode the value kept in LandingStatus decides.
     */
    fun shouldUseVoiceStyle(): Boolean = if (isTalkMode) true else LandingStatus.isVoiceStyle()

    /**
     * The image is added together with the panel's active state, then uploaded by its uri path
     * along with the page source.
     */
    fun addSelectedImage(image: SelectedImage) {
        val active = speechPanel.isActive()
        imageInputViewModel.addImage(image, active)
        imageInputViewModel.upload(image.uri.path, source)
    }

    override fun onShareCancel() {
        dismissShareView()
    }

    open fun isSpeechPanelActive(): Boolean = speechPanel.isActive()

    /**
     * Skips when the view model's previous state already had the same image mode. Otherwise the
     * web view, the input bar and the speech panel are updated, in that order. With no previous
     * state the check never returns, so the first state always applies.
     */
    fun onImageModeChanged(viewModel: ImageInputViewModel, isImage: Boolean) {
        val last = viewModel.lastState
        if (last != null && isImage == last.isImageMode) {
            return
        }
        updateWebForImageMode(isImage)
        updateInputForImageMode(isImage)
        updatePanelForImageMode(isImage)
    }

    open fun createJsInterface(): JsInterface = WebBridgeCallback(this)

    /**
     * In image mode the web view hides while the speech panel is active and shows otherwise.
     * Leaving image mode shows it only when LandingStatus keeps it; in every other case its
     * visibility is left as it is.
     */
    fun updateWebForImageMode(isImage: Boolean) {
        if (isImage) {
            if (speechPanel.isActive()) {
                webContainer.hide()
            } else {
                webContainer.show()
            }
        } else if (LandingStatus.isWebKept()) {
            webContainer.show()
        }
    }

    /**
     * Records the state and passes it to the speech panel. The input bar gets it only while the
     * speech panel is inactive. With notifyFe false the web page is not told.
     */
    fun notifyHostingStatus(hosting: Boolean, notifyFe: Boolean = true) {
        isHosting = hosting
        if (hosting) {
            speechPanel.sendEnabledState(true)
        }
        speechPanel.sendEnabledState(hosting)
        if (!isSpeechPanelActive()) {
            inputController.setHosting(hosting)
        }
        if (notifyFe) {
            webContainer.feBridge().notifyHosting(hosting)
        }
    }

    /**
     * Entering image mode with an inactive speech panel posts imageHintRunnable after 200 ms and
     * sets the image hint; with an active panel nothing changes. Leaving image mode turns off the
     * input bar's image mode, disables send and restores the normal hint.
     */
    fun updateInputForImageMode(isImage: Boolean) {
        if (isImage) {
            if (!speechPanel.isActive()) {
                bottomLayout.postDelayed(imageHintRunnable, 200L)
                val hint = context.resources.getString(2132214483)
                inputController.setHint(hint)
            }
        } else {
            inputController.setImageMode(false)
            inputController.setSendEnabled(false)
            val hint = context.resources.getString(2132214567)
            inputController.setHint(hint)
        }
    }

    /**
     * Leaving image mode also resets the shared requester's input type to VoiceInput when the
     * requester is a JsonRequester.
     */
    fun updatePanelForImageMode(isImage: Boolean) {
        if (isImage) {
            speechPanel.dispatchIntent(SelectPicIntent(true))
        } else {
            speechPanel.dispatchIntent(SelectPicIntent(false))
            val requester = RequesterHolder.instance as? JsonRequester
            if (requester != null) {
                requester.service.inputType = VoiceInput
            }
        }
    }

    /**
     * Resets the performance marks, stops any playing music and picks an entry path. When
     * initialMode is 1, calling starts without auto start or enter animation, content is built
     * without pelraLix content, loading shows and the character detail is fetched. Otherwise an
     * "outside" or external entry hides mainView, shows calling and fetches the detail first. A
     * normal entry hides mainView, shows calling and builds content at once. The discover list
     * builds nothing here.
     */
    override fun onCreate() {
        PerfTracker.reset()
        PerfTracker.mark("containerCreate")
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onCreate")
        justCreated = true
        val service = ServiceManager.getService(BgmService.reference()) as BgmService?
        service?.stop()

        // A null initialMode takes the same branch as any value other than 1.
        val mode = initialMode
        if (mode == null || 1 != mode) {
            if (source != "outside" && !fromExternal) {
                if (!isFromDiscoverList()) {
                    mainView.alpha = 0f
                    initCalling()
                    initContentNotNeedTalkCharacter()
                }
            } else {
                mainView.alpha = 0f
                initCalling()
                ChatSdk.onRequestStart()
                callingController.fetchDetail(CharacterDetailCallback(this))
            }
        } else {
            initCalling(false)
            callingController.setEnterAnimEnabled(false)
            initContentNotNeedTalkCharacter(false)
            showLoading()
            inputController.setAutoFocus(false)
            landingModel?.let {
                (it as? CharacterModel)?.let { model -> callingController.setCharacterModel(model) }
            }
            ChatSdk.onRequestStart()
            LogFacade.getLogger().d("BaseChatLandingPresenterImp", "默认进入文聊，开始请求接口")
            callingController.fetchDetail(CharacterDetailCallback(this))
        }
        // Runs on every entry path, after the views that the handlers use have been set up or
        // scheduled.
        registerEvents()
    }

    /**
     * Unregisters the bus handlers, removes the pending image hint, releases speech output,
     * reports the exit and ends the tracker for the current mode. The subclass's onRelease runs
     * after that. Then the requester is flushed, the image cache and session are cleared, and
     * voice style is reset in LandingStatus.
     */
    override fun onDestroy() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onDestroy")
        BdEventBus.default.unregister(this)
        bottomLayout.removeCallbacks(imageHintRunnable)
        ttsService.release()
        ChatUbcUtils.reportEvent(
            page = "voice_chat",
            type = "exit",
            value = landingModel?.ubcValue() ?: "",
            ext = ChatUbcUtils.buildExt(landingModel, ChatUbcUtils.pageType(this))
        )
        if (isTalkMode) {
            voiceDurationTracker.end(ChatUbcUtils.buildExt(landingModel, "voice"))
        } else {
            textDurationTracker.end(ChatUbcUtils.buildExt(landingModel, "text"))
        }
        onRelease()

        val requester = RequesterHolder.instance as? JsonRequester
        requester?.flush()

        ImageCache.get().clear()
        LandingStatus.setVoiceStyle(false)
        ChatSessionManager.get().clear()
        // Example: ten final voice panel messages (see dispatchMessage) report high interaction;
        // nine do not.
        if (interactionCount >= 10) {
            IChatIoc.get().onHighInteraction()
        }
        // The last share dismiss callback runs here if no later share view replaced it, and is
        // then dropped.
        shareDismissCallback?.invoke()
        shareDismissCallback = null
    }

    /**
     * Marks the page as no longer fresh, pauses the music and ends the tracker for the current
     * mode. onResume starts that tracker again.
     */
    override fun onPause() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onPause")
        isResumed = false
        justCreated = false
        pauseBgm()
        if (isTalkMode) {
            voiceDurationTracker.end(ChatUbcUtils.buildExt(landingModel, "voice"))
        } else {
            textDurationTracker.end(ChatUbcUtils.buildExt(landingModel, "text"))
        }
    }

    /**
     * Talk mode asks for the record permission again. Music plays only when the speech panel is
     * inactive and no switch to talk is pending on the calling controller. On the first resume
     * after onCreate the trackers are left alone.
     */
    override fun onResume() {
        PerfTracker.mark("containerResume")

        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onResume")
        isResumed = true

        if (isTalkMode) {
            requestRecordPermission()
        }

        if (!isSpeechPanelActive() && !callingController.switchToTalkOnHide) {
            playBgm()
        }
        if (!justCreated) {
            if (isTalkMode) {
                voiceDurationTracker.start()
            } else {
                textDurationTracker.start()
            }
        }
    }

    /**
     * Draws rootView into a new RGB_565 bitmap, which has no alpha channel, then adds snapshotView
     * over the whole root. rootView must already have a size, because a bitmap of zero width or
     * height cannot be created. The bitmap is returned; this method does not set it on
     * snapshotView.
     */
    fun takeSnapshot(): Bitmap {
        val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        rootView.draw(canvas)
        rootView.safeAddView(
            snapshotView,
            layoutParams = ConstraintLayout.LayoutParams(MATCH_CONSTRAINT, MATCH_CONSTRAINT).apply {
                topToTop = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
                bottomToBottom = PARENT_ID
            }
        )
        return bitmap
    }

    /**
     * A missing uri or path returns silently without adding an image.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Only the camera album request is handled; other request codes are ignored. The image
        // size is decoded from the file path before the image is added.
        if (requestCode == CameraAlbumRequest.get().requestCode()) {
            LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onActivityResult camera album")
            val uri = data?.getParcelableExtra<Uri>("uri") ?: return
            val path = uri.path ?: return
            val size: Size = ImageSizeUtils.decodeSize(path)
            addSelectedImage(SelectedImage(uri, size))
        }
    }

    /**
     * A null or blank errorMsg shows a fixed fallback text instead. Send is re-enabled, the send
     * state is reset, and image mode is turned off in the view model when it has a current state.
     */
    fun onSendFailed(errorMsg: String?) {
        ToastUtils.showToastText(
            context,
            if (errorMsg.isNullOrBlank()) "网络不给力，请稍后重试" else errorMsg
        )
        inputController.setSendEnabled(true)
        inputController.setSendState(false)
        val state = imageInputViewModel.stateData().current()
        if (state != null) {
            imageInputViewModel.update(state.copy(isImageMode = false))
        }
    }

    /**
     * Marks the character as added to the bot list and hands the message to the page with both the
     * start time and the send time. Audio that the page does not upload itself is uploaded from
     * its recorded path through IChatIoc; a null path skips the upload. The input bar is then put
     * in sending state and cleared, and image mode is turned off.
     */
    fun sendMessageToFe(msg: ChatMessage, startTime: Long, extra: String?) {
        LogFacade.getLogger().d("chat_input_trace", "上屏检测成功，发送消息给FE，" + msg.text)
        addedToBotList = true
        webContainer.feBridge().sendChatMessage(msg, startTime, System.currentTimeMillis())
        if (msg.type == MessageType.TYPE_AUDIO && !AudioUploadSwitch.isFeUpload()) {
            val audioPath = msg.path
            if (audioPath != null) {
                IChatIoc.get().uploadAudio(audioPath, AudioUploadCallback(this))
            }
        }
        inputController.setSendState(true, msg)
        inputController.setCleared(true)
        val state = imageInputViewModel.stateData().current()
        if (state != null) {
            imageInputViewModel.update(state.copy(isImageMode = false))
        }
    }

    /**
     * Finishes the screen only when context is an Activity; any other context does nothing.
     */
    fun onFinishCallback() {
        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onFinishCallback: ")
        val activity = context as? Activity
        activity?.finish()
    }

    /**
     * The calling overlay is hidden here only when it is showing and its minimum duration has
     * passed. The web reload flag follows the controller's autoStart.
     */
    fun onFirstFrame() {
        firstFrameRendered = true
        if (callingController.isShowing() && callingController.isMinDurationPassed()) {
            hideCalling("onFirstFrame", callingController.autoStart)
        }
    }

    /**
     * Stores the model, then lets the subclass react through onModelSet. refreshModel is the
     * separate path that redraws the views.
     */
    fun updateModel(model: LandingInfo) {
        landingModel = model
        onModelSet(model)
    }

    abstract fun getCharacterName(): String?

    abstract fun getSourceId(): String?

    abstract fun playBgm()

    open fun onInitFinish() {}

    /**
     * Receives messages that did not pass the check, with the time taken when they were sent; both
     * handleSendMsg and dispatchMessage can end here.
     */
    abstract fun sendMessageWithoutCheck(msg: ChatMessage, startTime: Long, extra: String?)

    abstract fun onRelease()

    /**
     * Fills the pelraLix layout. addPelraLixLayout passes PelraLixAddedCallback as onAdded.
     */
    abstract fun addPelraLixContent(isShow: Boolean, onAdded: Function0<Unit>? = null)

    abstract fun fillCharacterModel(model: LandingInfo)

    abstract fun updateModelViews()

    abstract fun onModelSet(model: LandingInfo)

    @Throws(JSONException::class)
    abstract fun updateCharacterFromJson(msg: String)

    /**
     * Called first in both onStartKeyboardInput and onStartTalkInput, before any view changes,
     * with true for talk.
     */
    abstract fun onInputModeChanged(isTalk: Boolean)

    abstract fun showMoreMenu(menuLocation: IntArray, isLeft: Boolean)

    abstract fun syncChatState()

    /**
     * These factories sit behind the lazy properties, so each runs at most once, on first access
     * to its property.
     */
    abstract fun createWebContainer(): ChatWebContainer

    abstract fun createCallingController(): ChatLandingCallingControllerImpl

    abstract fun createMaskController(): ChatLandingMaskControllerImpl

    abstract fun showCharacterMenu(menuLocation: IntArray, isLeft: Boolean)

    abstract fun isLandingBgmOn(): Boolean

    abstract fun createTitleBar(): ChatTitleBar

    abstract fun pageUbcExt(): JSONObject

    abstract fun onPhotosUpdated(msg: String)

    open fun onExtraEvent() {}

    abstract fun showShareDialog(msg: String)

    open fun handleKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    abstract fun resumeFromSpeechPanel()

    abstract fun onCharacterInfoClick()

    /**
     * Receives the web container's callbacks and applies them to the presenter's loading view,
     * speech panel, input bar and layouts.
     */
    class ChatViewCallback(private val presenter: AbsChatLandingPresenterImpl) :
        ChatWebCallback {

        // Runs when the page has loaded. Page info goes to ChatSdk and loading hides. The welcome
        // is skipped unless the page asks for it. The entry query may fill the input bar, and an
        // image at entryUrl is downloaded and added as a selected image.
        override fun onH5LoadSuccess(needWelcome: Boolean) {
            LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onH5LoadSuc——FE通知hideLoading")
            val info = this.presenter.landingInfo
            ChatSdk.setPageInfo(info?.pageInfo)
            ChatSdk.onPageLoaded()
            this.presenter.hideLoading()

            if (!needWelcome) {
                LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onH5LoadSuc——不需要播放欢迎语")
                this.presenter.speechPanel().skipWelcome()
            } else {
                LogFacade.getLogger().d(
                    "BaseChatLandingPresenterImp",
                    "onH5LoadSuc——需要等待 FE 通过端能力调用欢迎语，当前是不可用状态"
                )
            }
            val input = this.presenter.getInputText()
            val sb = StringBuilder()
            sb.append("inputText is ")
            sb.append(input ?: "")
            sb.append("，chatType is ")
            sb.append(this.presenter.chatType)
            sb.append("，isViewShowing is ")
            sb.append(this.presenter.callingController.isShowing())
            LogFacade.getLogger().d("BaseChatLandingPresenterImp", sb.toString())
            // The entry query fills the input bar only when it is non-empty, chatType is 1 and the
            // calling overlay is not up. Example: with chatType 2, or with the overlay showing,
            // the text is not set.
            if (!(input == null || input.length == 0)) {
                val chatType = this.presenter.chatType
                if (chatType != null) {
                    if (chatType == 1 && !this.presenter.callingController.isShowing()) {
                        this.presenter.controlPanel().setText(input)
                    }
                }
            }
            // The chat hosting guide shows once, when the first chat page has loaded.
            if (ConnectionRegistry.INSTANCE.getImpl().isReady()) {
                ConnectionRegistry.INSTANCE.getImpl().init(this.presenter.context)
            }
            // An empty entryUrl skips the download. Once written, the file goes through
            // ImageFileCallback.
            val text: String? = this.presenter.entryUrl
            if (text != null) {
                if (!(text.length == 0)) {
                    ImageDownloader.download(
                        text,
                        ImageDownloader.targetFile(this.presenter.context, text),
                        ImageFileCallback(this.presenter)
                    )
                }
            }
        }

        // Stores the state. An active state disables the input bar and updates the speech panel
        // with the state's message, or "" when it has none. For every state, voice mode shows the
        // pelraLix layout and hides the web view, and text mode does the reverse.
        override fun onChatStateChanged(state: ChatState) {
            this.presenter.chatState = state
            if (state.isActive) {
                this.presenter.controlPanel().setInputEnabled(false)
                val speechPanel = this.presenter.speechPanel()
                val text: String
                val message = state.message
                if (message == null) {
                    text = ""
                } else {
                    text = message
                }
                speechPanel.updatePanel(7, text, chatState = state)
            }
            if (this.presenter.isVoiceMode()) {
                this.presenter.pelraLixLayout.visibility = View.VISIBLE
                this.presenter.webContainer.hide()
                return
            }
            this.presenter.pelraLixLayout.visibility = View.GONE
            this.presenter.webContainer.show()
        }

        override fun isVoiceMode(): Boolean {
            return this.presenter.isVoiceMode()
        }

        override fun onSpeechVisibilityChanged(visible: Boolean) {
            this.presenter.speechPanel().updatePanel(if (visible) 3 else -1)
        }

        override fun onIntent(intent: ChatIntent) {
            this.presenter.speechPanel().dispatchIntent(intent)
        }

        // A pending load means the loading view is showing or loadingShown is set.
        override fun hasPendingLoad(): Boolean {
            return this.presenter.isLoadingShowing()
        }

        override fun setPanelExpanded(expanded: Boolean) {
            this.presenter.controlPanel().setExpanded(expanded)
        }

        override fun onWakeIntent(intent: EmptyIntent) {
            this.presenter.speechPanel().sendWakeIntent()
        }

        // Decodes the downloaded file's size and wraps its file uri as a SelectedImage. The add is
        // posted to the UI thread because addSelectedImage works on the speech panel and view
        // model.
        class ImageFileCallback(private val presenter: AbsChatLandingPresenterImpl) : (File) -> Unit {

            override fun invoke(file: File) {
                onImageFileReady(file)
            }

            private fun onImageFileReady(file: File) {
                val size = ImageSizeUtils.decodeSize(file.absolutePath)
                val fromFile = Uri.fromFile(file)
                val landingResultD = SelectedImage(fromFile, size)
                UiThreadUtils.runOnUiThread { presenter.addSelectedImage(landingResultD) }
            }
        }
    }

    /**
     * Handles the result of fetchDetail. A model that is null, or not a LandingInfo, counts as a
     * failure: onLoadFailed runs if set and a toast shows. Otherwise the subclass fills the model,
     * retrying is cleared, updateModel stores it and the intimacy data is refreshed.
     */
    class CharacterDetailCallback(private val presenter: AbsChatLandingPresenterImpl) : (CharacterModel?) -> Unit {

        override fun invoke(model: CharacterModel?) {
            onCharacterDetailLoaded(model as? LandingInfo)
        }

        fun onCharacterDetailLoaded(landingInfo: LandingInfo?) {
            ChatSdk.onDetailLoaded()
            if (landingInfo == null) {
                val onLoadFailed = presenter.onLoadFailed
                if (onLoadFailed != null) {
                    onLoadFailed.invoke()
                }
                ToastUtils.showToastResource(presenter.context, 2132214511)
                return
            }
            presenter.fillCharacterModel(landingInfo)
            presenter.retrying = false
            presenter.updateModel(landingInfo)
            LogFacade.getLogger().d("BaseChatLandingPresenterImp", "character detail suc.")
            IntimacyManagerRegistry.getIntimacyManager().refresh()
        }
    }

    /**
     * Receives the web page's JS calls. Handlers that parse JSON keep the previous value on a
     * parse error, without reporting it.
     */
    class WebBridgeCallback(private val presenter: AbsChatLandingPresenterImpl) : JsInterface {

        /**
         * An empty string is ignored. The environment is stored only when the shared requester is
         * a JsonRequester; any other requester keeps its current environment.
         */
        override fun onChatEnvironment(environmentJson: String) {
            try {
                if (environmentJson.length > 0) {
                    val audioEngine = RequesterHolder.instance
                    if (audioEngine is JsonRequester) {
                        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onChatEnvironment: " + environmentJson)
                        audioEngine.service.contextInfo = JSONObject(environmentJson)
                    }
                }
            } catch (e: Throwable) {
            }
        }

        override fun reloadPage() {
            this.presenter.browserHost().reload()
        }

        /**
         * A null event updates the panel with empty text and isFinal false.
         */
        override fun onSpeechEvent(chatEvent: ChatEvent?) {
            val speechPanel = this.presenter.speechPanel()
            val text: String = chatEvent?.text ?: ""
            speechPanel.updatePanel(5, text, chatEvent != null && chatEvent.isFinal)
        }

        override fun onCommand(command: String) {
            this.presenter.onPhotosUpdated(command)
        }

        override fun onIocMessage(json: String) {
            IChatIoc.getIoc().dispatch(json)
        }

        override fun onOpenUrl(url: String) {
            this.presenter.browserHost().openUrl(url)
        }

        override fun onAction(msg: String) {
            this.presenter.showShareDialog(msg)
        }

        /**
         * Same rules as onChatEnvironment, but the JSON becomes the requester's chat context.
         */
        override fun onChatContext(contextJson: String) {
            try {
                if (contextJson.length > 0) {
                    val audioEngine = RequesterHolder.instance
                    if (audioEngine is JsonRequester) {
                        LogFacade.getLogger().d("BaseChatLandingPresenterImp", "onChatContext: " + contextJson)
                        audioEngine.service.chatContext = JSONObject(contextJson)
                    }
                }
            } catch (e: Throwable) {
            }
        }

        /**
         * Marks the input bar as generating and disables send.
         */
        override fun onGenerateStart() {
            this.presenter.controlPanel().setGenerating(true)
            this.presenter.controlPanel().setSendEnabled(false)
        }

        /**
         * removeSelection 1 stops the container loading; otherwise a non-empty selectId selects
         * that element. Bad JSON is printed and ignored. Example: {"selectId":"a1"} selects
         * element a1, while {} does nothing.
         */
        override fun onSelection(param: String) {
            if (param.length > 0) {
                try {
                    val jsonParam = JSONObject(param)
                    if (jsonParam.optInt("removeSelection") == 1) {
                        presenter.browserHost().container.stopLoading()
                    } else {
                        val selectID: String? = jsonParam.optString("selectId", "")
                        if (!(selectID == null || selectID.length == 0)) {
                            val container = presenter.browserHost().container
                            container.selectElementById(selectID)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onCancel() {
            this.presenter.speechPanel().sendCancelIntent()
        }

        override fun onHide() {
            this.presenter.webContainer.hide()
        }

        /**
         * Applies the character JSON through the subclass, then syncs chat state. A JSONException
         * from the first call means the sync does not run.
         */
        override fun onUpdate(msg: String) {
            this.presenter.updateCharacterFromJson(msg)
            this.presenter.syncChatState()
        }

        override fun onReset() {
            this.presenter.controlPanel().reset()
        }

        override fun onInputChanged(value: Boolean, input: String) {
            this.presenter.handleInputText(value, input)
        }

        /**
         * Wraps the raw state number without checking it.
         */
        override fun onStateChanged(state: Int) {
            this.presenter.landingState = LandingState(state)
        }

        /**
         * Generation stops first. With chatType 2 and regenerate enabled, the payload's content is
         * regenerated with the payload attached; a null payload does nothing and bad JSON is
         * ignored. Every other case resends lastQuery as a text message of voice type.
         */
        override fun onRegenerate(payload: String?) {
            this.presenter.controlPanel().setGenerating(false)
            if (this.presenter.chatType == 2 && RegenerateConfig.isEnabled()) {
                try {
                    if (payload != null) {
                        val query = JSONObject(payload).optString("content")
                        val speechPanel = this.presenter.speechPanel()
                        speechPanel.regenerateQuery(query, payload)
                    }
                } catch (e: Throwable) {
                }
            } else {
                this.presenter.speechPanel.sendTextMessage(this.presenter.lastQuery, TextInput.VOICE)
            }
        }

        override fun onPanelMessage(msg: String) {
            val landingPanel = this.presenter.pageListener
            if (landingPanel != null) {
                // The second argument is true outside voice mode. Nothing happens when
                // pageListener is null.
                landingPanel.onMessage(msg, !this.presenter.isVoiceMode())
            }
        }

        override fun onDismiss() {
            this.presenter.resumeFromSpeechPanel()
        }

        /**
         * A result without botId still calls setUrl, with optString's default. Nothing happens
         * when no landing info is set.
         */
        override fun onBotInfo(result: String) {
            try {
                val botId = JSONObject(result).optString("botId")
                val landingInfo = this.presenter.landingInfo
                if (landingInfo != null) {
                    landingInfo.setUrl(botId)
                }
            } catch (e: Throwable) {
            }
        }

        override fun onTitle(title: String) {
            this.presenter.titleBar.setTitle(title)
        }

        override fun onStopSpeaking() {
            this.presenter.speechPanel().stopSpeaking()
        }

        /**
         * Replaces extraContext, which shareExtra and messageParams expose. Invalid JSON keeps the
         * old value.
         */
        override fun onExtraParams(extraParams: String) {
            try {
                this.presenter.extraContext = JSONObject(extraParams)
            } catch (e: Throwable) {
            }
        }
    }
}
