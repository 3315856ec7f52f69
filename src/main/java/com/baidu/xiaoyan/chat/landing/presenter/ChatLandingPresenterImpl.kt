/*
 * Presenter for a character chat landing screen. It builds the content stack (background image,
 * speech wave, micro-motion video, masks, browser, topbar and a bottom container holding the
 * speech and keyboard panels) inside mainView, and puts a calling overlay in rootView. onCreate
 * adds the overlay first and keeps mainView transparent until hideCalling runs. Content is built
 * either at once or when the overlay reports ready or display end, depending on the source that
 * parseArguments read from the bundle. Mutable flags (resumed, firstFrameShown, placeholderShown,
 * isPlayingVisible) decide when the video starts and when the overlay hides. Inner listener
 * classes turn speech, TTS and topbar events into browser-bridge calls, input-mode switches and
 * report events.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import be.InputModeBridge
import com.baidu.xiaoyan.chat.landing.mask.ChatLandingMaskControllerImpl
import com.baidu.xiaoyan.chat.landing.topbar.ChatLandingTopbar.Callback2
import com.baidu.xiaoyan.input.InputMode
import com.baidu.xiaoyan.input.MessageType
import app.duplex.manager.ModelCacheManager
import app.chat2.ChatEvent
import app.chat2.DuplexTtsModel
import app.chat2.SpeechChunk
import kg0.IdleMode
import kg0.InputType
import kg0.InputTypeNone
import kg0.InputTypeOther
import kg0.InputTypeVoice as RecordInputTypeVoice
import kg0.RecordState
import kg0.TtsChunk
import oj0.LicenseCallback
import app.input.InputState
import app.chat5.FeatureFlags
import yg0.ChatInfo
import app.duplex.log.LogFacade
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import botlist.BotListService
import botrequest.BotListRequest
import app.character2.CharacterModel
import app.character2.TitleBarConfig
import app.character.CharacterInfo
import characterpanel.CharacterPanelService
import app.chat2.ChatMessage2
import com.baidu.android.util.concurrent.UiThreadUtils
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.xiaoyan.chat.landing.R
import com.baidu.xiaoyan.chat.landing.bg.ChatLandingBgImgControllerImpl
import com.baidu.xiaoyan.chat.landing.browser.ChatLandingBrowserControllerImpl
import com.baidu.xiaoyan.chat.landing.call.ChatLandingCallingControllerImpl
import com.baidu.xiaoyan.chat.landing.micromotion.MicroMotionVideoPlayerView
import com.baidu.xiaoyan.chat.landing.panel.SpeechPanelController
import com.baidu.xiaoyan.chat.landing.topbar.ChatLandingTopbarControllerImpl
import guide.VoiceGuideController
import guide.VoiceGuideState
import imageinput.ImageInputController
import imagesize.ImageSizeReader
import app.tip.ImageState
import input.InputController
import inputpanel.InputPanelDimen
import inputtype.InputTypeVoice
import kotlinx.coroutines.launch
import landing.ChatSender
import landing.LandingPresenter
import org.json.JSONObject
import app.asr.ParamsProviderHolder
import permission.PermissionRequester
import question.ChatQuestion
import report.AgeSexCardReporter
import app.bos.res.CalsaDexManager
import app.character.share.CharacterShareModel
import share.showShareDialog
import share.showShareDialogLazy
import speech.SpeechAnalyzer
import toast.ToastUtils
import app.tts.TtsManager
import viewext.addViewSafely


/**
 * rootView receives only the calling overlay; every other view goes into mainView or into
 * bottomContainer, which itself sits in mainView. parseArguments is expected before onCreate: if
 * it has not run, source and characterModel are null and content is built immediately with empty
 * defaults.
 */
class ChatLandingPresenterImpl(
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val rootView: ConstraintLayout,
    private val mainView: ConstraintLayout,
    private val fm: FragmentManager
) : LandingPresenter {
    /**
     * Controllers are created lazily on first use. Most are registered as lifecycle observers in
     * the layout method that first adds their view.
     */
    private val bgImgController by lazy { ChatLandingBgImgControllerImpl(context) }
    private val callingController by lazy { ChatLandingCallingControllerImpl(context, rootView) }
    private val maskController by lazy { ChatLandingMaskControllerImpl(context) }
    /**
     * The generated id is passed to inputController.attach as the container id, and the panel's
     * visibility is what keyboardVisible reads. A new FrameLayout starts VISIBLE, so
     * keyboardVisible is true until onStartTalkInput hides the panel.
     */
    private val keyboardPanel: FrameLayout by lazy { FrameLayout(context).apply { id = View.generateViewId() } }
    private val inputController by lazy { InputController() }
    /**
     * Stays null when the character has no primary micro-motion video URL, so resumeVideo and the
     * speaking callbacks do nothing in that case.
     */
    private var placeholderVideo: MicroMotionVideoPlayerView? = null
    /**
     * Its generated id is the bottom anchor for the browser view in layoutBrowser.
     */
    private val bottomContainer: ConstraintLayout by lazy { ConstraintLayout(context).apply { id = View.generateViewId() } }
    private var arguments: Bundle? = null
    private var recording: Boolean = false
    /**
     * Set to true by resumeVideo when it declines to start the video. Once true, onSpeakingChanged
     * no longer pauses or resumes the video, and onFirstFrame takes the avatar-loading branch.
     */
    private var isPlayingVisible: Boolean = false
    /**
     * Makes sure the 200 ms delayed first start in resumeVideo happens only once; later resumes
     * just call startPlay.
     */
    private var placeholderShown: Boolean = false
    /**
     * Invoked when parseArguments finds no character model and when the topbar back button is
     * clicked.
     */
    private var onMissingCharacter: (() -> Unit)? = null
    /**
     * The least-duration callback of the calling overlay hides it only after this becomes true in
     * onFirstFrame.
     */
    private var firstFrameShown: Boolean = false
    /**
     * True between onResume and onPause. resumeContent uses it to decide whether to start the
     * video right after late content setup.
     */
    private var resumed: Boolean = false
    /**
     * The first access also runs bindCharacterData, which starts observing the controller's state
     * and launches image loading. Touching this property therefore has side effects.
     */
    private val imageInputController by lazy { ImageInputController().also { bindCharacterData(it) } }
    private var characterModel: CharacterModel? = null
    private val speechPanel by lazy { SpeechPanelController(context) }
    val browserController by lazy { ChatLandingBrowserControllerImpl(context) }
    private val topbarController by lazy { ChatLandingTopbarControllerImpl(context) }
    /**
     * Two independent SpeechAnalyzer instances: keyboard input resumes speechRecognizer and pauses
     * speechAnalyzer, and talk input does the reverse, so exactly one is active after each mode
     * switch.
     */
    private val speechRecognizer by lazy { SpeechAnalyzer(context) }
    private val speechAnalyzer by lazy { SpeechAnalyzer(context) }
    /**
     * A single shared instance, so onDestroy can cancel a pending post from updateInputHint with
     * removeCallbacks.
     */
    private val hintRunnable by lazy { Runnable { inputController.switchMode(InputMode.MODE_NORMAL) } }
    override var source: String? = null
        private set
    private val voiceGuideController: VoiceGuideController by lazy { VoiceGuideController(context) }
    override var isSpeaking: Boolean = false
        private set
    /**
     * Used by onTextStreamed as the index of the last streamed character already forwarded to the
     * browser; -1 means nothing has been sent for the current text.
     */
    private var requestCode = -1
    override var sessionId: String? = null
        private set
    /**
     * Filled asynchronously by the BotListService callback in requestBotList.
     */
    private var sessionState: TitleBarConfig? = null
    private var currentQuestion: ChatQuestion? = null
    /**
     * Holds the model delivered by the first lazy share dialog, so later calls to startCall open
     * the dialog directly with it.
     */
    private var cachedSession: CharacterShareModel? = null
    private var inputText: String = ""

    /**
     * The calling view is laid out first in every case because layoutCalling registers the
     * callbacks that later build content. With OUTSIDE, content waits for the overlay's ready
     * signal. With DISCOVER_LIST, it waits for the display-end callback set inside layoutCalling.
     * Any other source builds content now.
     */
    override fun onCreate() {
        LogFacade.getLogger().d(TAG, "onCreate")
        // Content stays invisible behind the overlay until hideCalling sets alpha back to 1.
        mainView.alpha = 0f
        layoutCalling()
        if (source == OUTSIDE) {
            callingController.setOnReady { resumeContent(OUTSIDE) }
        } else if (!isDiscoverList) {
            setupContent()
        }
    }

    /**
     * Cancels any hintRunnable still queued on bottomContainer so it cannot switch the input mode
     * after destroy. It also releases the video player if one was created.
     */
    override fun onDestroy() {
        LogFacade.getLogger().d(TAG, "onDestroy")
        placeholderVideo?.releasePlayer()
        bottomContainer.removeCallbacks(hintRunnable)
        TtsManager.resetSpeakType()
    }

    /**
     * Clearing resumed stops resumeContent from starting video while the screen is in the
     * background.
     */
    override fun onPause() {
        LogFacade.getLogger().d(TAG, "onPause")
        resumed = false
        placeholderVideo?.fadeOut()
    }

    /**
     * Before content exists, resumeVideo returns early because placeholderVideo is null. The
     * record-audio permission is requested on every resume, and its result decides whether the
     * voice guide is shown.
     */
    override fun onResume() {
        LogFacade.getLogger().d(TAG, "onResume")
        resumed = true
        resumeVideo()
        requestRecordPermission()
    }

    /**
     * Non-OK results are dropped before the code is checked. Only request code 94 is handled, and
     * a null intent for it is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            94 -> {
                LogFacade.getLogger().d(TAG, "onActivityResult camera album")
                intent ?: return
                handlePickedImage(intent)
            }
        }
    }

    private fun handlePickedImage(intent: Intent) {
        // The "uri" extra must be a Uri and must have a path, because the path is needed to read
        // the image size. If either is missing, the method returns without sending anything.
        val uri = intent.getParcelableExtra<Parcelable>("uri") as? Uri ?: return
        val path = uri.path ?: return
        val size = ImageSizeReader.readSize(path)
        sendImage(ImageState(uri = uri, size = size))
    }

    /**
     * A null or blank message falls back to the fixed toast text. The send button is re-enabled
     * and the failure is reported to the input controller. The image state is copied with
     * enabled=false, and the state observer then turns that into browser, hint and speech-panel
     * updates.
     */
    private fun onSendFailed(message: String?) {
        ToastUtils.show(context, message?.takeIf { it.isNotBlank() } ?: "网络不给力，请稍后重试")
        inputController.setSendEnabled(true)
        inputController.onSendResult(false)
        val oldState = imageInputController.state.value
        if (oldState != null) {
            imageInputController.updateState(oldState.copy(enabled = false))
        }
    }

    /**
     * Voice messages go through the speech panel tagged InputTypeVoice; everything else goes
     * through the keyboard input controller.
     */
    private fun sendMessage(isVoice: Boolean, text: String?) {
        if (isVoice) {
            speechPanel.sendText(text, InputTypeVoice)
        } else {
            inputController.send(text)
        }
    }

    /**
     * Switches the screen to keyboard input: shows the keyboard panel, turns streaming off on the
     * shared params provider, fades the browser in, disables image input, reports the event and
     * swaps which speech analyzer is active.
     */
    private fun onStartKeyboardInput() {
        LogFacade.getLogger().d(TAG, "onStartKeyboardInput")
        keyboardPanel.visibility = View.VISIBLE
        val provider = ParamsProviderHolder.getParamsProvider() as? ChatMessage2
        // The cast leaves provider null when the shared params provider is not a ChatMessage2, and
        // then the flag is not touched.
        provider?.streaming = false
        // The switch to MODE_NORMAL runs 100 ms later, after the panel has been made visible.
        keyboardPanel.postDelayed({ inputController.switchMode(InputMode.MODE_NORMAL) }, 100L)
        topbarController.setDividerVisible(false)
        browserController.apply {
            fadeIn()
            sendChatMode()
        }
        imageInputController.setInputEnabled(false)
        AgeSexCardReporter.report(event = "text_chat", from = "page", params = sessionParams())
        speechRecognizer.resume()
        speechAnalyzer.pause()
    }

    /**
     * Mirror of onStartKeyboardInput for voice: hides the keyboard panel while keeping its layout
     * space (INVISIBLE), turns streaming on, and enables image input.
     */
    private fun onStartTalkInput() {
        LogFacade.getLogger().d(TAG, "onStartTalkInput")
        keyboardPanel.visibility = View.INVISIBLE
        val provider = ParamsProviderHolder.getParamsProvider() as? ChatMessage2
        provider?.streaming = true
        speechPanel.onTalkInput()
        topbarController.setDividerVisible(true)
        browserController.apply {
            // The browser fades out only while FeatureFlags is disabled; when it is enabled, the
            // browser stays as it is.
            if (!FeatureFlags.isEnabled()) fadeOut()
            sendChatMode()
        }
        imageInputController.setInputEnabled(true)
        AgeSexCardReporter.report(event = "voice_chat", from = "page", params = sessionParams())
        speechAnalyzer.resume()
        speechRecognizer.pause()
    }

    /**
     * Sending is disabled before dispatch and re-enabled only on failure through onSendFailed.
     * Quick questions skip ChatSender and are treated as sent at once. Other questions go through
     * ChatSender with conversation id 0 and an empty character id when no model is loaded.
     */
    private fun sendQuestion(question: ChatQuestion, isQuick: Boolean) {
        inputController.setSendEnabled(false)
        // Captured before the network call, so on the ChatSender path the two timestamps recorded
        // later cover the whole send.
        val requestTime = System.currentTimeMillis()
        currentQuestion = question
        if (isQuick) {
            sendQuestionDirectly(question, requestTime)
        } else {
            val sender = ChatSender()
            val characterId = characterModel?.characterId ?: ""
            sender.send(characterId = characterId, conversationId = 0, question = question,
                onSuccess = { sendQuestionDirectly(question, requestTime) },
                onFail = { message -> onSendFailed(message) })
        }
    }

    /**
     * Records the question with the time the send began and the time it finished. For example, a
     * requestTime of 1000 and a completion at 1350 are passed as 1000 and 1350. It then marks the
     * send successful, asks the input to clear, and disables the image state.
     */
    private fun sendQuestionDirectly(question: ChatQuestion, requestTime: Long) {
        browserController.bridge.recordRequest(question, requestTime, System.currentTimeMillis())
        inputController.onSendResult(true)
        inputController.setClearOnSend(true)
        val oldState = imageInputController.state.value
        if (oldState != null) {
            imageInputController.updateState(oldState.copy(enabled = false))
        }
    }

    /**
     * The topbar spans the width with a fixed height from resources, pushed down by the status bar
     * height. Clicking it shows the mic tip; the name falls back to an empty string when no model
     * is loaded.
     */
    private fun layoutTopbar() {
        lifecycle.addObserver(topbarController)
        mainView.addViewSafely(
            topbarController.topbar,
            params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                context.resources.getDimensionPixelOffset(R.dimen.cll_topbar_height)
            ).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = DeviceUtils.ScreenInfo.getStatusBarHeight()
            })
        topbarController.setCallback { showMicTip() }
        topbarController.setName(characterModel?.characterName ?: "")
    }

    /**
     * Sizes the background image per screen layout type using a fixed width-to-height ratio. Type
     * 2 fills the screen and shifts it vertically. Type 3 uses full width and a ratio-derived
     * height with no bottom constraint. Type 4 sets explicit image params on the controller. Any
     * other type fills the screen.
     */
    private fun layoutBgImage() {
        var characterW = ConstraintLayout.LayoutParams.MATCH_PARENT
        val characterH: Int
        var topMarginY = 0f
        var hasToBottom = true
        when (ScreenLayout.layoutType(context)) {
            2 -> {
                // Example: on a 1080x2400 screen, 1080 / 0.46232876 is about 2336, so the offset
                // is (2400 - 2336) / 2 = 32 px downward.
                topMarginY = (ScreenLayout.screenHeight(context) - ScreenLayout.screenWidth(context) / 0.46232876f) / 2
                characterH = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
            3 -> {
                characterW = ScreenLayout.screenWidth(context)
                // Example: with a 1080 px wide screen, the height becomes about 2336 px. The
                // bottom constraint is dropped so the image hangs from the top.
                characterH = (ScreenLayout.screenWidth(context) / 0.46232876f).toInt()
                hasToBottom = false
            }
            4 -> {
                // Example: with a 2400 px screen height, the width is about 1109 px and the height
                // is 1109.59 / 0.49168646, about 2256 px, centred horizontally by the left and
                // right constraints.
                val imageW = ScreenLayout.screenHeight(context) * 0.46232876f
                bgImgController.setImageLayoutParams(
                    ConstraintLayout.LayoutParams(imageW.toInt(), (imageW / 0.49168646f).toInt()).apply {
                        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    })
                characterH = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
            else -> {
                characterH = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }

        val bgImgView = bgImgController.getView()
        lifecycle.addObserver(bgImgController)
        mainView.addViewSafely(bgImgController.getView(),
            params = ConstraintLayout.LayoutParams(characterW, characterH).apply {
                // The vertical offset is applied as a translation on the view, not as a margin, so
                // it does not change the constraints.
                bgImgView.translationY = topMarginY
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                if (hasToBottom) bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            })
    }

    /**
     * Creates the video view only when the primary micro-motion URL is non-blank. It is added
     * full-screen after the wave view, so it draws above the background and wave. Playback is not
     * started here; resumeVideo does that.
     */
    private fun layoutMicroVideo() {
        val microVideoUrl = characterModel?.microMotionVideo?.primary
        if (microVideoUrl.isNullOrBlank()) {
            return
        }
        val view = MicroMotionVideoPlayerView(context)
        characterModel?.placeholderUrl?.let { url -> view.setPlaceHolderImageUrl(url) }
        placeholderVideo = view
        mainView.addViewSafely(view, params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        ))
    }

    /**
     * The browser fills the space between the topbar's bottom and bottomContainer's top. Both of
     * those views are added later in setupContent; the constraint ids are resolved at layout time.
     * Its first-frame event drives onFirstFrame, and its send events go to sendMessage.
     */
    private fun layoutBrowser() {
        lifecycle.addObserver(browserController)
        mainView.addViewSafely(browserController.getBrowserView(),
            params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                topToBottom = topbarController.topbar.id
                bottomToTop = bottomContainer.id
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            })
        browserController.setListener { onFirstFrame() }
        browserController.dispatchEvent { isVoice, text -> sendMessage(isVoice, text) }
        characterModel?.let { browserController.setCharacterModel(it) }
        browserController.setSource(source ?: "")
        // An optional "lastMessage" string from the launch bundle is forwarded to the browser when
        // present.
        arguments?.getString("lastMessage")?.let { browserController.setLastMessage(it) }
    }

    /**
     * The overlay fills rootView. Its close action hides it. The two duration callbacks mean the
     * overlay goes away after the least duration if the first frame has already appeared, and
     * after the most duration in any case.
     */
    private fun layoutCalling() {
        lifecycle.addObserver(callingController)
        rootView.addViewSafely(callingController.getCallingView(),
            params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            })
        callingController.setCallback { hideCalling("close") }
        characterModel?.let { callingController.setCharacterModel(it) }
        // In the DISCOVER_LIST case, content is built only when the overlay finishes displaying;
        // onCreate relies on this to skip setupContent.
        if (isDiscoverList) {
            callingController.setOnDisplayEnd { resumeContent(DISCOVER_LIST) }
        }
        callingController.setDurationCallbacks({
            if (firstFrameShown) hideCalling("LeastDuration")
        }, {
            hideCalling("MostDuration")
        })
    }

    /**
     * The keyboard panel sits at the bottom of bottomContainer with a fixed bottom margin. Calling
     * onStartTalkInput at the end makes every screen start in talk mode, with the keyboard panel
     * invisible.
     */
    private fun layoutInputPanel() {
        bottomContainer.addViewSafely(keyboardPanel,
            params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = InputPanelDimen.BOTTOM_MARGIN.value()
            })
        inputController.attach(fm, keyboardPanel.id)
        inputController.setListener { onStartTalkInput() }
        onStartTalkInput()
    }

    /**
     * Builds all content views. Views added later draw above earlier ones, so the order sets the
     * stacking from background up to the input panels. If both feature flags are off, the first
     * flag is flipped on before anything reads it.
     */
    private fun setupContent() {
        if (!FeatureFlags.isEnabled() && !FeatureFlags.isFeatureOn()) {
            FeatureFlags.flipEnabled()
        }

        loadMessageCount()
        setDiscoverBackground()
        layoutBgImage()
        // At this point keyboardPanel is still VISIBLE, so streaming is set to false here. It
        // becomes true when layoutInputPanel calls onStartTalkInput a few steps later.
        updateSpeechHost()
        layoutSpeechWave()
        layoutMicroVideo()
        layoutMask()
        layoutBrowser()
        layoutTopbar()
        layoutBottomContainer()
        layoutSpeechPanel()
        layoutInputPanel()
        showEmptyHint()
        loadInitialData()
    }

    /**
     * Full width, height wrapping its children, pinned to the bottom. Its top edge is where the
     * browser view ends.
     */
    private fun layoutBottomContainer() {
        mainView.addViewSafely(bottomContainer,
            params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            })
    }

    /**
     * The speech panel's keyboard action switches to keyboard input.
     */
    private fun layoutSpeechPanel() {
        bottomContainer.addViewSafely(speechPanel.getPanelView(),
            params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            })

        speechPanel.setCallback { onStartKeyboardInput() }
    }

    /**
     * Adds the wave view only when the speech panel supplies one; its size comes from
     * buildWaveLayoutParams.
     */
    private fun layoutSpeechWave() {
        speechPanel.getWaveView()?.let { view ->
            mainView.addViewSafely(view, params = buildWaveLayoutParams(view))
        }
    }

    /**
     * Adds fixed-height top and bottom mask views spanning the full width at the two edges of
     * mainView.
     */
    private fun layoutMask() {
        lifecycle.addObserver(maskController)
        mainView.addViewSafely(maskController.topMaskView(),
            params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                context.resources.getDimensionPixelOffset(R.dimen.cll_top_mask_view)).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            })

        mainView.addViewSafely(
            maskController.bottomMaskView(),
            params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            context.resources.getDimensionPixelOffset(R.dimen.cll_bottom_mask_view)
            ).apply {
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
    }

    /**
     * Needs an attached, visible video view and a primary URL. For DISCOVER_LIST or when the
     * character's figure resources are not valid, it plays the video. The first time, the view is
     * hidden, then shown 200 ms later with the URL set and playback started. In all other cases it
     * only sets isPlayingVisible and leaves the video stopped.
     */
    private fun resumeVideo() {
        if (placeholderVideo?.parent == null || placeholderVideo?.visibility != View.VISIBLE) {
            return
        }
        val characterUrl = characterModel?.microMotionVideo?.primary ?: return
        val video = placeholderVideo ?: return
        if (source == DISCOVER_LIST || !isCharacterEnabled) {
            if (!placeholderShown) {
                placeholderShown = true
                video.visibility = View.GONE
                UiThreadUtils.runOnUiThread({
                    video.visibility = View.VISIBLE
                    video.setVideoUrl(characterUrl)
                    video.startPlay()
                }, 200L)
            } else {
                video.startPlay()
            }
        } else {
            isPlayingVisible = true
        }
    }

    private fun setDiscoverBackground() {
        // The solid background is used unless the source is the discover list and the character
        // has a micro-motion video.
        if (!isDiscoverList || characterModel?.microMotionVideo?.primary.isNullOrEmpty()) {
            mainView.setBackgroundColor(context.resources.getColor(R.color.cll_body_background))
        }
    }

    /**
     * Adds a centred placeholder text to bottomContainer, raised by the input panel height so it
     * sits above the panel.
     */
    private fun showEmptyHint() {
        val view = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.um_font_size_16).toFloat())
            setTextColor(resources.getColor(R.color.text_placeholder))
            text = resources.getString(R.string.teenagers_empty_hint)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        bottomContainer.addViewSafely(view, params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            bottomMargin = context.resources.getDimensionPixelSize(R.dimen.input_panel_height)
        })
    }

    /**
     * Acts only in talk mode while the first flag is off. It flips the flag on, shows the topbar's
     * right item according to the flipped value, fades in the browser and shows a tip toast.
     */
    private fun showMicTip() {
        if (!keyboardVisible && !FeatureFlags.isEnabled()) {
            topbarController.setRightVisible(FeatureFlags.flipEnabled())
            browserController.fadeIn()
            ToastUtils.showById(context, R.string.mini_video_tip)
        }
    }

    private fun loadInitialData() {
        requestBotList()
    }

    /**
     * Skipped when opened from the chat list or discover list. The result is stored in
     * sessionState; an empty id is sent when no model is loaded.
     */
    private fun requestBotList() {
        if (source != CHAT_LIST && source != DISCOVER_LIST) {
            BotListService.fetch(BotListRequest(characterModel?.characterId ?: "", 1), { config -> sessionState = config })
        }
    }

    /**
     * Runs only when the character id parses as an integer: "123" proceeds, while "abc" or null
     * returns. The task runs in the lifecycle's coroutine scope, so it is cancelled when the
     * lifecycle is destroyed.
     */
    private fun loadMessageCount() {
        val model = characterModel ?: return
        val characterId = model.characterId?.toIntOrNull() ?: return
        lifecycle.coroutineScope.launch {
            LoadMessageCountTask(this@ChatLandingPresenterImpl, characterId).run()
        }
    }

    /**
     * Uses the image controller's own scope instead of the presenter lifecycle, so the work lives
     * as long as that scope does.
     */
    private fun loadBackgroundImages(imageInput: ImageInputController) {
        imageInput.scope.launch {
            ImageLoadTask(imageInput, this@ChatLandingPresenterImpl).run()
        }
    }

    /**
     * Needs a FragmentActivity context as the lifecycle owner; otherwise nothing is observed.
     * Repeated identical states are skipped. applyInputState runs before lastState is updated, so
     * it compares the new enabled flag with the previous state.
     */
    private fun observeImageState(imageInput: ImageInputController) {
        val activity = context as? FragmentActivity ?: return
        imageInput.state.observe(activity) { state ->
            if (state == imageInput.lastState) {
                return@observe
            }
            applyInputState(imageInput, state.enabled)
            imageInput.lastState = state
        }
    }

    /**
     * Called from the imageInputController lazy initializer, which is why first access starts both
     * observation and loading.
     */
    private fun bindCharacterData(imageInput: ImageInputController) {
        observeImageState(imageInput)
        loadBackgroundImages(imageInput)
    }

    /**
     * Does nothing without a character id. A cached share model opens the dialog directly;
     * otherwise the dialog loads the model lazily and caches it for next time. The speech panel is
     * paused in both cases.
     */
    private fun startCall() {
        val characterId = characterModel?.characterId ?: return
        val session = cachedSession
        if (session != null) {
            showShareDialog(context, characterId, session)
        } else {
            showShareDialogLazy(context, characterId, lifecycle.coroutineScope) { model -> cachedSession = model }
        }
        speechPanel.pause()
    }

    /**
     * Whether the image is submitted as voice input depends on the speech panel's current mode.
     */
    private fun sendImage(image: ImageState) {
        val asVoice = speechPanel.isVoiceInput()
        imageInputController.submitImage(image, asVoice)
    }

    private fun requestRecordPermission() {
        PermissionRequester.request("permission_source", context, "android.permission.RECORD_AUDIO", 1) { granted ->
            showVoiceGuide(granted)
        }
    }

    /**
     * Points the shared params provider at the current character and sets streaming to the
     * opposite of keyboard visibility.
     */
    private fun updateSpeechHost() {
        (ParamsProviderHolder.getParamsProvider() as? ChatMessage2)?.apply {
            chatParams = this@ChatLandingPresenterImpl.characterModel
            streaming = !keyboardVisible
        }
    }

    /**
     * Shows the voice guide at most as often as VoiceGuideState allows, and only for a true
     * argument. It marks the guide shown and reports the show event.
     */
    private fun showVoiceGuide(voiceChat: Boolean) {
        if (voiceChat && VoiceGuideState.shouldShow()) {
            voiceGuideController.showGuide(speechPanel.getAnchorView())
            VoiceGuideState.markShown()
            AgeSexCardReporter.reportShow(event = "voice_chat", from = "input_guide", params = sessionParams())
        }
    }

    /**
     * Builds a CharacterInfo from the model with empty or false defaults for missing fields; the
     * avatar field takes the model's nid. The speech panel is paused while the panel is open;
     * success resets the IME state and failure resumes the speech panel.
     */
    private fun loadCharacterDetail() {
        val id = characterModel?.characterId ?: ""
        val name = characterModel?.characterName ?: ""
        val official = characterModel?.official ?: false
        val nid = characterModel?.nid ?: ""
        val subtitle = characterModel?.subtitle ?: ""
        val intro = characterModel?.intro ?: ""
        val info = CharacterInfo(
            id = id, name = name,
            official = official, avatar = nid,
            subtitle = subtitle, intro = intro,
            creator = "fake_nid"
        )
        CharacterPanelService.get().show(fm, info, true,
            successCallback = { resetImeMode() },
            failCallback = { speechPanel.resume() })
        speechPanel.pause()
    }

    /**
     * Records that the first frame appeared. While the overlay is showing or isPlayingVisible is
     * set, it loads the avatar into the background and hides the overlay once the image loads, or
     * at once if the minimum duration has already passed. Otherwise it only tells the speech panel
     * the page is ready.
     */
    private fun onFirstFrame() {
        LogFacade.getLogger().d(TAG, "onFirstFrame, isPlayingVis is $isPlayingVisible, isCallingShowing is ${callingController.isShowing()}")
        firstFrameShown = true
        if (isPlayingVisible || callingController.isShowing()) {
            characterModel?.avatarUrl?.let {
                bgImgController.loadImage(it) { _ ->
                    if (callingController.isShowing()) {
                        hideCalling("bgImgLoaded")
                    }
                }
            }
            if (callingController.isShowing() && callingController.isMinDurationPassed()) {
                hideCalling("onFirstFrame")
            }
        } else {
            speechPanel.onPageReady()
        }
    }

    /**
     * Opens the character panel when the launch bundle asked for it with "openCharacterInfo".
     */
    private fun restoreCharacterInfo() {
        if (arguments?.getBoolean("openCharacterInfo") == true) {
            loadCharacterDetail()
        }
    }

    /**
     * Reveals mainView, hides the overlay, notifies the browser and then checks whether to open
     * the character panel.
     */
    private fun hideCalling(reason: String) {
        LogFacade.getLogger().d(TAG, "hideCalling from $reason")
        mainView.alpha = 1f
        callingController.hide()
        browserController.onCallingHidden()
        restoreCharacterInfo()
    }

    /**
     * Called from the overlay's ready or display-end callback. Content is built then, and the
     * video starts right away only if the screen is currently resumed; otherwise onResume starts
     * it later.
     */
    private fun resumeContent(reason: String) {
        LogFacade.getLogger().d(TAG, "resumeContent from $reason")
        setupContent()
        if (resumed) {
            resumeVideo()
        }
    }

    /**
     * Entering image mode is delegated to the speech panel. Leaving it also clears the recording
     * flag and skill config on the shared params provider.
     */
    private fun updateSpeechPanel(playing: Boolean) {
        if (playing) {
            speechPanel.enterImageMode()
        } else {
            speechPanel.exitImageMode()
            val param = ParamsProviderHolder.getParamsProvider() as? ChatMessage2
            param?.let {
                it.recording = false
                it.skillConfig = null
            }
        }
    }

    /**
     * Returns early when enabled matches the last applied state. When there is no last state,
     * updates are always applied.
     */
    private fun applyInputState(imageInput: ImageInputController, enabled: Boolean) {
        val current = imageInput.lastState
        if (current != null && enabled == current.enabled) {
            return
        }
        updateBrowserVisibility(enabled)
        updateInputHint(enabled)
        updateSpeechPanel(enabled)
    }

    /**
     * When enabled, the browser fades out in voice input and fades in otherwise. When disabled, it
     * fades in only if the first feature flag is on; otherwise it is left as it is.
     */
    private fun updateBrowserVisibility(isVisible: Boolean) {
        val browser = browserController
        if (isVisible) {
            if (speechPanel.isVoiceInput()) {
                browser.fadeOut()
            } else {
                browser.fadeIn()
            }
        } else if (FeatureFlags.isEnabled()) {
            browser.fadeIn()
        }
    }

    /**
     * When enabled in keyboard mode, it posts hintRunnable 200 ms later to return to MODE_NORMAL
     * and sets a hint from a resource id. When disabled, it turns off image mode and sending and
     * restores the default hint.
     */
    private fun updateInputHint(enabled: Boolean) {
        val input = inputController
        if (enabled) {
            if (!speechPanel.isVoiceInput()) {
                bottomContainer.postDelayed(hintRunnable, 200L)
                input.setHint(context.resources.getString(2132214445))
            }
        } else {
            input.setImageMode(false)
            input.setSendEnabled(false)
            input.setHint(context.resources.getString(R.string.input_hint))
        }
    }

    // Size and position of the speech wave view for each screen layout type
    private fun buildWaveLayoutParams(view: View): ConstraintLayout.LayoutParams {
        // Type 1 example on 1080x2400: the width is about 1109 px, the height about 2256 px, and
        // translationX is (1080 - 1109.59) / 2, about -15 px, so the view is centred even though
        // it is wider than the screen.
        return when (ScreenLayout.layoutType(context)) {
            1 -> {
                val waveW = ScreenLayout.screenHeight(context) * 0.46232876f
                val offsetX = (ScreenLayout.screenWidth(context) - waveW) / 2
                val params = ConstraintLayout.LayoutParams(waveW.toInt(), (waveW / 0.49168646f).toInt())
                view.translationX = offsetX
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                params
            }
            // The height of 0 is a match-constraint size, so the ratio string derives the height
            // from the full width.
            2 -> ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                dimensionRatio = "W,1:0.49168646"
            }
            3 -> ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // Example with a 1080 px width: about 2336 - 2196.5 = 139 px, which places the
                // wave's bottom where the type 3 background image ends.
                topMargin = (ScreenLayout.screenWidth(context) / 0.46232876f
                        - ScreenLayout.screenWidth(context) / 0.49168646f).toInt()
                dimensionRatio = "W,1:0.49168646"
            }
            4 -> {
                val screenH = ScreenLayout.screenHeight(context).toFloat()
                val waveW = 0.46232876f * screenH
                val waveH = waveW / 0.49168646f
                val offsetX = (ScreenLayout.screenWidth(context) - waveW) / 2
                val params = ConstraintLayout.LayoutParams(waveW.toInt(), waveH.toInt())
                // Example with screenH 2400, waveH about 2256.7 and an 80 px status bar:
                // translationY is about 63 px.
                view.translationY = screenH - waveH - DeviceUtils.ScreenInfo.getStatusBarHeight()
                view.translationX = offsetX
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                params
            }
            else -> ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * True only when parseArguments read "discover_list" as the source.
     */
    private val isDiscoverList get() = source == DISCOVER_LIST

    private val keyboardVisible get() = keyboardPanel.visibility == View.VISIBLE

    override val characterId: String?
        get() = characterModel?.characterId

    /**
     * Passes a null URL when no model or figure is present; the result comes from CalsaDexManager.
     */
    private val isCharacterEnabled: Boolean
        get() = CalsaDexManager.isResDirValid(characterModel?.visFigure?.figureUrl)

    /**
     * Report parameters built from the character id, or from an empty string when no model is
     * loaded.
     */
    private fun sessionParams(): JSONObject {
        val characterId = characterModel?.characterId ?: ""
        return AgeSexCardReporter.buildParams(characterId)
    }

    /**
     * When the bundle is null or lacks a CharacterModel, it invokes onMissingCharacter and returns
     * without setting arguments or source, so both stay null.
     */
    override fun parseArguments(bundle: Bundle?) {
        val model = bundle?.getSerializable("characterModel") as? CharacterModel
        if (model == null) {
            onMissingCharacter?.invoke()
            return
        }
        characterModel = model
        arguments = bundle
        source = bundle?.getString("source")
        LogFacade.getLogger().d(TAG, "characterId is ${model.characterId}, source is $source")
    }

    override fun setOnMissingCharacter(callback: (() -> Unit)?) {
        onMissingCharacter = callback
    }

    /**
     * Payload for ChatInfoFactory, holding only the character id or an empty string.
     */
    private fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            put("character_id", characterModel?.characterId ?: "")
        }
    }

    /**
     * Run after the character panel opens successfully; resets both the browser bridge and the
     * speech panel.
     */
    private fun resetImeMode() {
        browserController.bridge.reset()
        speechPanel.reset()
    }

    /**
     * The source constants are compared against the "source" string read from the launch bundle.
     */
    companion object {
        private const val TAG = "ChatLandingPresenterImp"
        private const val OUTSIDE = "outside"
        private const val DISCOVER_LIST = "discover_list"
        private const val CHAT_LIST = "chat_list"
    }

    /**
     * Receives chat, TTS, speaking and recording events and forwards them mostly to the browser's
     * web bridge. speaking holds the last reported state as 0 or 1; streamText holds the text
     * currently being streamed.
     */
    inner class ChatLandingEventListener : ModelCacheManager {
        private var speaking: Int = 0
        private var streamText: String? = null

        /**
         * Opens the camera and reports the camera click with the stats parameters.
         */
        override fun onCameraClick() {
            InputModeBridge.openCamera(context)
            AgeSexCardReporter.report(
                null,
                null,
                "voice_chat",
                "camera",
                null,
                buildStatsParams(),
                19,
                null,
            )
        }

        override fun forwardModel(model: ChatEvent) {
            // The event is serialized to a JSON string before being passed to the web bridge.
            browserController.webBridge().sendChatReceiveChunk(model.toJSONObject().toString())
            return
        }

        override fun onModelReceived(model: DuplexTtsModel) {
            return
        }

        override fun onEventReceived(event: SpeechChunk) {
            return
        }

        /**
         * The pause change is sent only on transitions: inputs true, true, false send 1 and then
         * 0. Unless isPlayingVisible is set, the video pauses while speaking and resumes
         * afterwards.
         */
        override fun onSpeakingChanged(speaking: Boolean) {
            val it: Int = if (speaking) 1 else 0
            if (it != this.speaking) {
                this.speaking = it
                browserController.webBridge().sendPauseChange(it)
            }
            if (isPlayingVisible) {
                return
            } else if (speaking) {
                placeholderVideo?.onPause()
            } else {
                placeholderVideo?.startPlayback()
            }
            return
        }

        /**
         * Reports "continue" or "pause" according to the playback flag; nothing else happens.
         */
        override fun onPlaybackChanged(playing: Boolean) {
            val str: String = if (playing) "continue" else "pause"
            AgeSexCardReporter.report(null, null, "voice_chat", str, null, buildStatsParams(), 19, null)
            return
        }

        /**
         * Forwards streamed text one character at a time. Example: with requestCode -1, text
         * "abcd" and index 2, the loop sends "a" and "b" and leaves requestCode at 2, then "c" is
         * sent. A later update at index 3 sends only "d".
         */
        override fun onTextStreamed(state: TtsChunk) {
            // The counter resets when the index does not move past the last sent position or the
            // text changes, so a new or restarted stream starts again from the first character.
            if (state.index <= requestCode || streamText != state.text) {
                requestCode = -1
            }
            streamText = state.text
            // Sends the characters skipped since the last update one by one.
            if (state.index > requestCode + 1) {
                while (++requestCode < state.index) {
                    val text: String? = state.text.getOrNull(requestCode)?.toString()
                    if (text != null) {
                        browserController.sendStreamText(text, state.isFinal, state.messageId, state.extra)
                    }
                }
            }
            // An index past the end of the text gives null. A final update then still sends an
            // empty string so the browser receives the final flag.
            val text: String? = state.text.getOrNull(state.index)?.toString()
            requestCode = state.index
            if (text != null || state.isFinal) {
                browserController.sendStreamText(text ?: "", state.isFinal, state.messageId, state.extra)
            }
            return
        }

        /**
         * Only status 3 is handled; every other status is ignored.
         */
        override fun onStatusChanged(status: Int) {
            if (status == 3) {
                browserController.onVoiceStatusEnd()
            }
            return
        }

        /**
         * Switches to keyboard input and reports the input click.
         */
        override fun onKeyboardClick() {
            onStartKeyboardInput()
            AgeSexCardReporter.report(
                null,
                null,
                "voice_chat",
                "input",
                null,
                buildStatsParams(),
                19,
                null,
            )
            return
        }

        /**
         * Acts only while the first flag is off: it flips the flag on, updates the topbar subtitle
         * state, shows a toast by resource id and shows subtitles.
         */
        override fun onVoiceToggle() {
            if (!FeatureFlags.isEnabled()) {
                topbarController.setSubtitlesEnabled(FeatureFlags.flipEnabled())
                ToastUtils.show(context, 2132214491)
                browserController.showSubtitles()
            }
            return
        }

        /**
         * Status 0 pushes the partial text to the browser and shows the voice guide when the
         * character has a non-empty voice name. Status 3 sends the recorded message. Any other
         * status is ignored.
         */
        override fun onStateUpdate(state: RecordState) {
            val currentState: Int = state.status
            if (currentState != 0) {
                if (currentState == 3) {
                    addMessage(state)
                }
                return
            }
            browserController.updateInputText(state.text)
            val voiceName: CharSequence? = characterModel?.voiceName
            val hasVoice: Boolean = !(voiceName == null || voiceName.length == 0)
            showVoiceGuide(hasVoice)
            return
        }

        override fun onStop() {
            browserController.webBridge().stopAnswer()
            return
        }

        override fun onSeek(position: Int) {
            browserController.webBridge().sendVoiceChange(position)
            return
        }

        /**
         * Builds a question from the recorded text. When an image is selected, the image is
         * attached and the type is image. Otherwise the type depends on the input type:
         * InputTypeNone gives audio, IdleMode and voice give text, and InputTypeOther returns
         * without sending. Any other subtype throws. Only InputTypeNone takes the quick send path.
         */
        fun addMessage(state: RecordState) {
            val info: LicenseCallback = LicenseCallback(state.text)
            val isImageSending: Boolean = imageInputController.hasSelectedImage()
            if (isImageSending) {
                imageInputController.attachImage(info)
            }
            val messageType: MessageType = if (isImageSending) {
                MessageType.TYPE_IMG
            } else {
                val type: InputType = state.inputType
                if (type is InputTypeNone) {
                    MessageType.TYPE_AUDIO
                } else if (type is IdleMode) {
                    MessageType.TYPE_TEXT
                } else if (type is RecordInputTypeVoice) {
                    MessageType.TYPE_TEXT
                } else if (type is InputTypeOther) {
                    return
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }
            info.setMessageType(messageType)
            sendQuestion(info, state.inputType is InputTypeNone)
            return
        }
    }

    /**
     * Handles topbar clicks. Each report's event is text_chat or voice_chat depending on whether
     * the keyboard is visible.
     */
    inner class TopbarActionListener : Callback2 {
        /**
         * Opens the share flow through startCall, then reports the nickname click.
         */
        override fun onNameClick() {
            LogFacade.getInstance().d("ChatLandingPresenterImp", "topbar click name.")
            startCall()
            AgeSexCardReporter.report(
                null,
                null,
                if (isKeyboardVisible()) "text_chat" else "voice_chat",
                "nickname",
                null,
                buildStatsParams(),
                19,
                null,
            )
            return
        }

        /**
         * Reuses the missing-character callback as the back action.
         */
        override fun onBackClick() {
            LogFacade.getInstance().d("ChatLandingPresenterImp", "topbar click back.")
            onMissingCharacter?.invoke()
            return
        }

        /**
         * Flips the first flag and shows it on the topbar. In talk mode, subtitles show only when
         * the flag is now on and no image is selected; otherwise they are hidden. In keyboard mode
         * the browser is not touched. The report's type_id is 1 or 0 from the new flag value.
         */
        override fun onSubtitlesClick() {
            LogFacade.getInstance().d("ChatLandingPresenterImp", "topbar click subtitles ${FeatureFlags.isEnabled()}")
            topbarController.setSubtitlesEnabled(FeatureFlags.flipEnabled())
            if (!isKeyboardVisible()) {
                if (FeatureFlags.isEnabled() && !imageInputController.hasSelectedImage()) {
                    browserController.showSubtitles()
                } else {
                    browserController.hideSubtitles()
                }
            }
            speechPanel.updateToggleState(!FeatureFlags.isEnabled(), !FeatureFlags.isFeatureOn())
            AgeSexCardReporter.report(
                null,
                null,
                if (isKeyboardVisible()) "text_chat" else "voice_chat",
                "world",
                null,
                buildStatsParams().apply { put("type_id", (if (FeatureFlags.isEnabled()) 1 else 0)) },
                19,
                null,
            )
            return
        }

        /**
         * The share click is reported before the character chat is opened.
         */
        override fun onShareClick() {
            LogFacade.getInstance().d("ChatLandingPresenterImp", "topbar click share.")
            AgeSexCardReporter.report(
                null,
                null,
                if (isKeyboardVisible()) "text_chat" else "voice_chat",
                "share",
                null,
                buildStatsParams(),
                19,
                null,
            )
            openCharacterChat()
            return
        }

        /**
         * Toggles the second feature and pushes its new state to the topbar, the speech panel and
         * the web bridge's TTS autoplay. The report's type_id is 1 when the feature is now on.
         */
        override fun onSoundClick() {
            LogFacade.getInstance().d("ChatLandingPresenterImp", "topbar click sound ${FeatureFlags.isFeatureOn()}")
            topbarController.setSoundEnabled(FeatureFlags.toggleFeature())
            speechPanel.updateToggleState(!FeatureFlags.isEnabled(), !FeatureFlags.isFeatureOn())
            browserController.webBridge().sendTtsAutoPlay(FeatureFlags.isFeatureOn())
            AgeSexCardReporter.report(
                null,
                null,
                if (isKeyboardVisible()) "text_chat" else "voice_chat",
                "sound",
                null,
                buildStatsParams().apply {
                    put(
                        "type_id",
                        (
                                if (FeatureFlags.isFeatureOn()) 1
                                else 0
                                ),
                    )
                },
                19,
                null,
            )
            return
        }
    }

    /**
     * Each call creates a new layout with a fixed id; clicking it switches input to MODE_ENTRY.
     */
    inner class InputLayoutFactory : () -> ConstraintLayout {
        override fun invoke(): ConstraintLayout {
            return ConstraintLayout(context).also { layout ->
                layout.id = 2131559023
                layout.setOnClickListener {
                    inputController.switchMode(InputMode.MODE_ENTRY)
                }
            }
        }
    }

    /**
     * Each call returns a new InputState built with null.
     */
    object EmptyStateFactory : () -> InputState {
        override fun invoke(): InputState = InputState(null)
    }

    /**
     * Produces a text_chat ChatInfo carrying the current character id.
     */
    inner class ChatInfoFactory : () -> ChatInfo {
        override fun invoke(): ChatInfo = ChatInfo("text_chat", toJsonObject())
    }

    /**
     * Each call creates a new FrameLayout with a fixed id.
     */
    inner class FrameLayoutFactory : () -> FrameLayout {
        override fun invoke(): FrameLayout = FrameLayout(context).also { layout -> layout.id = 2131559740 }
    }

    /**
     * Each call creates a new mask controller, separate from the lazy maskController used by
     * layoutMask.
     */
    inner class MaskControllerFactory : () -> ChatLandingMaskControllerImpl {
        override fun invoke(): ChatLandingMaskControllerImpl = ChatLandingMaskControllerImpl(context)
    }
}
