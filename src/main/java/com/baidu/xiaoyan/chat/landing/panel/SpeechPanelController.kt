/*
 * Runs the voice input panel at the bottom of a chat landing page. It inflates a layout into
 * `parent`, turns button clicks into intents for a shared `ChatLandingPanelViewModel`, and redraws
 * tips, buttons, the sound wave and the thinking animation from the view model's state flows.
 * `onCreate` must run first, because it sets up the wave, binds the listeners and starts the
 * collectors on the lifecycle's coroutine scope. `onPause` and `onResume` start and cancel an
 * extra status collector held in `speechJob`. The many one-line methods give presenters their own
 * names for the same intents.
 */
package com.baidu.xiaoyan.chat.landing.panel

import com.baidu.xiaoyan.R
import app.tts.panel.ChatPanelCallback
import app.chat.landing.ChatLandingPanelViewModel
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import kotlinx.coroutines.flow.FlowCollector
import state.StatusState as InputState
import state.PanelEvent
import state.PicUploadState
import app.character2.CharacterModel
import app.overlay.ShareConfig
import android.view.ViewGroup
import tts.TtsPlayState
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.coroutineScope
import appcontext.AppContextHolder
import app.chat4.ChatState
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.newapp.widget.volume.SoundWaveView
import com.baidu.xiaoyan.chat.hosting.widget.icon.ChatHostingSpeechIconView
import com.baidu.xiaoyan.chat.landing.attention.ChatLandingAttentionControllerImpl
import com.baidu.newapp.base.widget.StrokePaddingTextView
import pelralix.VoicePanel
import display.DisplayUtils
import hostingtip.HostingTipService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import landing.presenter.actions.LandingInfo
import app.duplex.log.LogFacade
import org.json.JSONObject
import org.libpag.PAGImageView
import panel.PanelLifecycle
import app.intent.CancelPlayIntent
import app.intent.ChatIntent
import app.intent.ChatErrorEvent as DisableStateIntent
import app.intent.KeyboardStateIntent
import app.intent.NotifyIntent
import app.intent.PauseRecordIntent
import app.intent.PicUploadIntent
import app.intent.ResetInputIntent
import app.intent.ResetIntent
import app.intent.SelectPicIntent
import app.intent.StopIntent as StopAnswerIntent
import app.intent.SwitchCloseIntent
import app.intent.SwitchHostingIntent
import app.intent.SwitchInputIntent
import app.intent.SwitchPauseIntent
import app.intent.ToggleTalkIntent
import app.intent.InputTextIntent
import app.tts.panel.DuplexConfig
import speechstate.ChatInput
import tts.InputType
import state.PanelState as PageConfigState
import state.TtsState


/**
 * `context` must be a `ViewModelStoreOwner`, because the view-model lookup casts it and would
 * throw otherwise, and it must be an `Activity` for `onCreateView` to build a session. The layout
 * is attached to `parent`, which is also what `panelView` and `getView` return.
 */
class SpeechPanelController(
    private val context: Context,
    private val parent: ConstraintLayout,
    private val lifecycle: Lifecycle,
    private val onShow: (() -> Unit)?,
    private val onHide: (() -> Unit)?
) : PanelLifecycle {

    /**
     * Set by `setCallback` and cleared in `onDestroy`. Every use goes through `?.`, so callback
     * events before set-up or after destroy are dropped.
     */
    private var callback: ChatPanelCallback? = null

    // --- Views ---
    val clBottom by lazy { rootView.findViewById<ConstraintLayout>(R.id.cl_bottom) }

    /**
     * `View.inflate` with a non-null root attaches the layout to `parent` and returns `parent`
     * itself. So this is the parent view, and the first access to any lazy view below inflates the
     * layout once.
     */
    private val rootView by lazy {
        View.inflate(context, R.layout.chat_landing_panel_speech, parent)
    }

    /**
     * Time of the last accepted pause-button click. Ignored clicks do not update it.
     */
    private var lastClickTime = 0L
    
    // --- UI Components ---
    private val ivBtnKeyboard by lazy { rootView.findViewById<ImageView>(R.id.iv_btn_keyboard) }
    private val ivBtnCamera by lazy { rootView.findViewById<ImageView>(R.id.iv_btn_camera) }
    
    /**
     * Shown only in speech mode (see `updateButtonLayout`). It animates while the hosting tip's
     * conditions hold.
     */
    private val ivBtnHosting by lazy { rootView.findViewById<ChatHostingSpeechIconView>(R.id.iv_btn_hosting) }
    private val hostingTip by lazy { rootView.findViewById<ImageView>(R.id.hosting_tip) }
    
    /**
     * Made INVISIBLE rather than GONE when the page config asks to hide the record tips, so its
     * space stays reserved.
     */
    private val containerRecordTips by lazy { rootView.findViewById<View>(R.id.container_record_tips) }
    /**
     * The status or tip line. `tvRecordMsg` below shows the recognised text instead, and the two
     * are toggled so that only one shows at a time.
     */
    private val tvRecordTips by lazy { rootView.findViewById<StrokePaddingTextView>(R.id.tv_record_tips) }
    private val tvRecordMsg by lazy { rootView.findViewById<StrokePaddingTextView>(R.id.tv_record_msg) }
    
    private val soundWaveView by lazy { rootView.findViewById<SoundWaveView>(R.id.sound_wave_view) }
    /**
     * Container of the wave. It is shown when the config asks for the wave or the page is in
     * picture mode.
     */
    private val flSoundWave by lazy { rootView.findViewById<FrameLayout>(R.id.fl_sound_wave) }
    
    private val ivBtnSend by lazy { rootView.findViewById<ImageView>(R.id.iv_btn_send) }
    private val tvBtnPardon by lazy { rootView.findViewById<StrokePaddingTextView>(R.id.tv_btn_pardon) }
    private val ivBtnPause by lazy { rootView.findViewById<ImageView>(R.id.iv_btn_pause) }
    
    /**
     * Thinking animation. It swaps places with `soundWaveView` in `updateThinkingView`.
     */
    private val pagThinking by lazy { rootView.findViewById<PAGImageView>(R.id.pag_thinking) }
    
    private var attentionController: ChatLandingAttentionControllerImpl? = null

    /**
     * 54% of the display width. For example, a 1080 px wide screen gives 583.2, truncated to 583
     * wherever it is used as a pixel width.
     */
    private var textMaxWidth = DeviceUtils.ScreenInfo.getDisplayWidth(AppContextHolder.getAppContext()) * .54f

    /**
     * Kept so `onDestroy` can remove a pending hide of the hosting tip.
     */
    private var hideTipRunnable: Runnable? = null
    /**
     * The session created in `onCreateView`.
     */
    private var contentHolder: VoicePanel? = null

    /** Whether the voice session may start by itself when the panel comes up. */
    var canAutoStart = true
    
    /**
     * `ViewModelProvider` returns the instance stored in the owner's store, so other code using
     * the same owner shares this view model and its flows.
     */
    private val viewModel: ChatLandingPanelViewModel by lazy {
        ViewModelProvider(context as ViewModelStoreOwner)[ChatLandingPanelViewModel::class.java]
    }
    
    /**
     * Extra status collector that runs between `onPause`/`pauseRecording(true)` and the next
     * resume. It is replaced by `restartSpeechJob` and cleared by `cancelSpeechJob`.
     */
    private var speechJob: Job? = null
    private var paused = false
    /**
     * Gates the hosting button's visibility and the hosting tip. While true, it also keeps
     * `cameraEnabled` false.
     */
    private var speechModeActive = false
    private var keyboardEnabled = true
    private var cameraEnabled = true

    /**
     * Sets up five balls of the same colour with a 40 dp maximum height each, then follows the
     * view model's volume. Only `updateSoundWaveState` changes the wave state after this.
     */
    private fun initSoundWave() {
        soundWaveView.apply {
            setBallDiameter(DisplayUtils.dp2px(10))
            setBallStack(DisplayUtils.dp2px(8))
            setBallRadius(DisplayUtils.dp2px(8))
            val effectColor = context.resources.getColor(R.color.landing_msg_send, null)
            val effectNum = 5
            setBallNum(effectNum)

            // One maximum height and one colour per ball, so both lists are sized to `effectNum`.
            val effectMaxHeights = ArrayList<Float>(effectNum)
            for (i in 0 until effectNum) {
                effectMaxHeights.add(DisplayUtils.dp2px(40))
            }
            setBallMaxHeight(effectMaxHeights)
            val effectColors = ArrayList<Int>(effectNum)
            for (i in 0 until effectNum) {
                effectColors.add(effectColor)
            }
            setColors(effectColors)

            // State 2 is the value `updateSoundWaveState` uses while the page is speaking; 1 is
            // used otherwise.
            setState(2)

            // The Job is not kept, so this collector runs until the lifecycle scope is cancelled
            // at destroy.
            lifecycle.coroutineScope.launch {
                viewModel.volume.collect { volume ->
                    updateVolume(volume)
                }
            }
        }

        (tvRecordMsg.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            params.width = textMaxWidth.toInt()
            // Fixes the message width to `textMaxWidth`, the same width `showRecordText` falls
            // back to before layout has happened.
            tvRecordMsg.layoutParams = params
        }
        // The message stays hidden until `showRecordText` has content for it.
        setViewVisible(tvRecordMsg, false)
    }

    /**
     * Bound to the root, which is `parent`, so a tap anywhere on the panel that no child handles
     * stops the current answer.
     */
    private fun onInputClick(view: View) {
        viewModel.handleIntent(StopAnswerIntent)
    }

    private fun onKeyboardClick(view: View) {
        viewModel.handleIntent(SwitchInputIntent)
    }

    private fun onCameraClick(view: View) {
        viewModel.handleIntent(SelectPicIntent(true))
    }

    /**
     * Debounce example: an accepted click at 1000 ms, then one at 1300 ms, is ignored (300 < 400).
     * A click at 1450 ms is accepted, because the ignored click did not move `lastClickTime`.
     */
    private fun onVoiceToggleClick(view: View) {
        // 400ms 内的重复点击忽略
        val time = System.currentTimeMillis()
        if (time - lastClickTime < 400) return
        lastClickTime = System.currentTimeMillis()

        // Read before dispatching, so the callback receives the state as it was before the toggle,
        // and the intent asks for the opposite state.
        val isPaused = viewModel.pageConfigState.value.isPaused
        callback?.onPauseIconClick(isPaused)
        viewModel.handleIntent(SwitchPauseIntent(!isPaused))
    }

    /**
     * Bound to `ivBtnSend`. It turns hosting off in the view model before telling the callback
     * about the interrupt.
     */
    private fun onStopClick(view: View) {
        viewModel.handleIntent(SwitchHostingIntent(false))
        callback?.onInterruptClick()
    }

    /**
     * While a reply is loading or being processed, the hosting button acts as a stop button and
     * the callback is not told.
     */
    private fun onHostingClick(view: View) {
        if (isBusy()) {
            viewModel.handleIntent(StopAnswerIntent)
            return
        }
        callback?.onHostingClick()
    }

    private fun onPardonClick(view: View) {
        callback?.onRetry(3)
    }

    /**
     * True while the page config is loading or the view model reports processing.
     * `notifyRecordChange`, `notifyPelraLixChange` and `onHostingClick` all use it as a gate.
     */
    fun isBusy(): Boolean {
        return viewModel.pageConfigState.value.isLoading || viewModel.isProcessing()
    }

    fun isPlayingAnswer(): Boolean {
        return viewModel.isListening()
    }

    /**
     * The page config's voice-active flag. The same flag shows `clBottom`, and `isActive` and
     * `isVoiceMode` return it.
     */
    fun isAwaitingInput(): Boolean {
        return viewModel.pageConfigState.value.isVoiceActive
    }

    /**
     * Nulling the field makes repeat calls harmless.
     */
    fun cancelSpeechJob() {
        speechJob?.cancel()
        speechJob = null
    }

    /**
     * Does nothing outside speech mode, leaving the tip and the icon animation as they were. The
     * tip needs voice input to be active, the page not paused and the callback to report hosting
     * as available; a null callback counts as unavailable. A tip that is already visible is left
     * alone, so repeated state emissions neither restart its timer nor report it shown again. In
     * every other case it is hidden.
     */
    private fun updateHostingTip() {
        if (!speechModeActive) return
        val visible = isAwaitingInput() && !viewModel.pageConfigState.value.isPaused && callback?.isHostingAvailable() == true
        ivBtnHosting.setAnimating(visible)

        if (visible) {
            val tipHolder = HostingTipService.Holder
            if (tipHolder.get().isTipEnabled()) {
                if (hostingTip.visibility != View.VISIBLE) {
                    // `onTipShown` runs even when no image resource comes back and nothing is
                    // shown.
                    tipHolder.get().getTipImageRes(viewModel.isGroupChat)?.let { drawableRes ->
                        hostingTip.setImageResource(drawableRes.toInt())
                        hostingTip.visibility = View.VISIBLE

                        // Stored so `onDestroy` can remove it. It hides the tip after the
                        // service's duration.
                        hideTipRunnable = Runnable {
                            hostingTip.visibility = View.GONE
                        }
                        hostingTip.postDelayed(hideTipRunnable, tipHolder.get().getTipDuration())
                    }
                    tipHolder.get().onTipShown()
                }
                return
            }
        }
        hostingTip.visibility = View.GONE
    }

    /**
     * Does nothing while loading or after a failed connection, so the error text set in
     * `notifyConfigChange` stays. When paused it shows the static record tip. Otherwise it replays
     * the current talk-mode and status values, so the tips follow the latest state after a config
     * change.
     */
    private fun notifyPageStateChange(state: PageConfigState) {
        if (!state.isLoading && !state.isConnectFailed()) {
            if (state.isPaused) {
                tvRecordTips.text = getRecordTipsText()
                // Runs after the text is set: it shows `tvRecordTips` and hides and clears
                // `tvRecordMsg`.
                resetRecordTips()
            } else {
                notifyRecordChange(viewModel.talkModeState.value)
                notifyPelraLixChange(viewModel.statusState.value)
            }
        }
    }

    /**
     * Input buttons are enabled only when the page is not paused and the answer state is not
     * disabled. The pause button also goes disabled when the picture upload state is 2, the same
     * value `notifyPicChange` treats as success.
     */
    private fun updateBottomControls(config: PageConfigState) {
        val isDisabled = viewModel.answerState.value.isDisabled()
        val allowInput = !config.isPaused && !isDisabled
        val isSendSupported = viewModel.picUploadState.value.state == 2

        setViewVisible(flSoundWave, config.showSoundWave || config.isPicMode)

        updateButtonLayout()

        setViewEnabled(ivBtnCamera, allowInput)
        setViewEnabled(ivBtnHosting, allowInput)
        setViewEnabled(ivBtnKeyboard, allowInput)
        setViewEnabled(ivBtnPause, !isDisabled && !isSendSupported)

        // Pauses the thinking animation while the page is paused. `updateThinkingView` restarts it
        // on the next THINKING status.
        if (config.isPaused && pagThinking.isPlaying) {
            pagThinking.pause()
        }
    }

    // 按相机/托管与键盘按钮的可见组合调整底部按钮的约束
    private fun updateButtonLayout() {
        // A disabled camera or keyboard is made INVISIBLE, not GONE. Either way it counts as
        // hidden in the layout choice below and keeps whatever constraints it last had.
        if (cameraEnabled) {
            setViewVisible(ivBtnCamera, true)
        } else {
            ivBtnCamera.visibility = View.INVISIBLE
        }

        ivBtnHosting.visibility = if (speechModeActive) View.VISIBLE else View.GONE

        if (keyboardEnabled) {
            setViewVisible(ivBtnKeyboard, true)
        } else {
            ivBtnKeyboard.visibility = View.INVISIBLE
        }

        // Four layouts are possible. With a side button and the keyboard: the side button sits at
        // the start (16 dp for hosting, 30 dp for camera), pause is centred, and the keyboard sits
        // 30 dp from the end. With neither: pause is centred. With the side button only: the side
        // button is 90 dp from the start and pause is 90 dp from the end. With the keyboard only:
        // pause is 90 dp from the start and the keyboard is 90 dp from the end. Hosting takes the
        // side slot whenever it is visible.
        val showSide = ivBtnCamera.visibility == View.VISIBLE || ivBtnHosting.visibility == View.VISIBLE
        val showKeyboard = ivBtnKeyboard.visibility == View.VISIBLE
        if (showSide && showKeyboard) {
            applyConstraints(
                if (ivBtnHosting.visibility == View.VISIBLE) ivBtnHosting else ivBtnCamera,
                startToEnd = ConstraintLayout.LayoutParams.UNSET,
                endToStart = ConstraintLayout.LayoutParams.UNSET,
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID,
                endToEnd = ConstraintLayout.LayoutParams.UNSET,
                marginStart = (if (ivBtnHosting.visibility == View.VISIBLE) DisplayUtils.dp2px(16)
                else DisplayUtils.dp2px(30)).toInt(),
                marginEnd = null
            )
            applyConstraints(
                ivBtnPause,
                startToEnd = ConstraintLayout.LayoutParams.UNSET,
                endToStart = ConstraintLayout.LayoutParams.UNSET,
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID,
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID,
                marginStart = null,
                marginEnd = null
            )
            applyConstraints(
                ivBtnKeyboard,
                startToEnd = ConstraintLayout.LayoutParams.UNSET,
                endToStart = ConstraintLayout.LayoutParams.UNSET,
                startToStart = ConstraintLayout.LayoutParams.UNSET,
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID,
                marginStart = null,
                marginEnd = DisplayUtils.dp2px(30).toInt()
            )
        } else if (!showSide && !showKeyboard) {
            applyConstraints(
                ivBtnPause,
                startToEnd = ConstraintLayout.LayoutParams.UNSET,
                endToStart = ConstraintLayout.LayoutParams.UNSET,
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID,
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID,
                marginStart = null,
                marginEnd = DisplayUtils.dp2px(0).toInt()
            )
        } else if (showSide) {
            applyConstraints(
                if (ivBtnHosting.visibility == View.VISIBLE) ivBtnHosting else ivBtnCamera,
                startToEnd = ConstraintLayout.LayoutParams.UNSET,
                endToStart = ConstraintLayout.LayoutParams.UNSET,
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID,
                endToEnd = ConstraintLayout.LayoutParams.UNSET,
                marginStart = DisplayUtils.dp2px(90).toInt(),
                marginEnd = null
            )
            applyConstraints(
                ivBtnPause,
                startToEnd = ConstraintLayout.LayoutParams.UNSET,
                endToStart = ConstraintLayout.LayoutParams.UNSET,
                startToStart = ConstraintLayout.LayoutParams.UNSET,
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID,
                marginStart = null,
                marginEnd = DisplayUtils.dp2px(90).toInt()
            )
        } else {
            applyConstraints(
                ivBtnPause,
                startToEnd = ConstraintLayout.LayoutParams.UNSET,
                endToStart = ConstraintLayout.LayoutParams.UNSET,
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID,
                endToEnd = ConstraintLayout.LayoutParams.UNSET,
                marginStart = DisplayUtils.dp2px(90).toInt(),
                marginEnd = null
            )
            applyConstraints(
                ivBtnKeyboard,
                startToEnd = ConstraintLayout.LayoutParams.UNSET,
                endToStart = ConstraintLayout.LayoutParams.UNSET,
                startToStart = ConstraintLayout.LayoutParams.UNSET,
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID,
                marginStart = null,
                marginEnd = DisplayUtils.dp2px(90).toInt()
            )
        }
    }

    /**
     * Writes all four anchors each time, where UNSET clears one. A null margin leaves that view's
     * existing margin untouched. Views whose params are not `ConstraintLayout` params are skipped.
     * Reassigning `layoutParams` makes the change take effect.
     */
    private fun applyConstraints(
        view: View,
        startToEnd: Int,
        endToStart: Int,
        startToStart: Int,
        endToEnd: Int,
        marginStart: Int?,
        marginEnd: Int?
    ) {
        (view.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            params.startToEnd = startToEnd
            params.endToStart = endToStart
            params.startToStart = startToStart
            params.endToEnd = endToEnd
            if (marginStart != null) {
                params.marginStart = marginStart
            }
            if (marginEnd != null) {
                params.marginEnd = marginEnd
            }
            view.layoutParams = params
        }
    }

    /**
     * Order matters: the error text is set first, then the tips, the controls, the bottom
     * visibility, the hosting tip, the pause icon, the wave and the tips container are updated
     * from the same config value.
     */
    private fun notifyConfigChange(config: PageConfigState) {
        LogFacade.getLogger().d("ChatLandingPanel", "notifyConfigChange: config = $config")

        // Set here because `notifyPageStateChange` returns early on a failed connection and so
        // does not overwrite it.
        if (!config.isLoading && config.isConnectFailed()) {
            val errorMessage = context.getString(R.string.chat_connect_fail)
            tvRecordTips.text = errorMessage
        }

        notifyPageStateChange(config)
        updateBottomControls(config)
        // The bottom controls show only while voice input is active.
        setViewVisible(clBottom, config.isVoiceActive)

        updateHostingTip()

        // When paused, the button shows the resume icon and background; otherwise it shows the
        // pause ones.
        ivBtnPause.setImageResource(getSendIconRes(config.isPaused))
        ivBtnPause.setBackgroundResource(getSendBackgroundRes(config.isPaused))

        updateSoundWaveState(config.isSpeaking)
        
        containerRecordTips.visibility = if (config.hideRecordTips) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Returns the Job so it can be cancelled. It runs alongside the status collector from
     * `startCollectors`, so while it is active each status change is rendered twice.
     */
    fun startPelraLixCollector(): Job {
        return lifecycle.coroutineScope.launch {
            viewModel.statusState.collect { status ->
                notifyPelraLixChange(status)
            }
        }
    }

    /**
     * THINKING shows the animation and hides the wave; any other status shows the wave and hides
     * the animation. A THINKING status is ignored entirely while loading or after a failed
     * connection, leaving both views as they were.
     */
    private fun updateThinkingView(status: DigitalHumanStatus) {
        val config = viewModel.pageConfigState.value

        val isThinking = status == DigitalHumanStatus.THINKING
        if (isThinking && (config.isLoading || config.isConnectFailed())) return

        setViewVisible(pagThinking, isThinking)
        setViewVisible(soundWaveView, !isThinking)
        if (isThinking) {
            pagThinking.play()
        }
    }

    fun setCallback(cb: ChatPanelCallback) {
        this.callback = cb
    }

    /**
     * Starts seven collectors, one per view-model flow, each re-rendering the part of the panel it
     * affects. Only the last Job is returned, so cancelling it stops just the panel-config
     * collector; the others end with the lifecycle scope.
     */
    fun startCollectors(): Job {
        lifecycle.coroutineScope.launch {
            viewModel.pageConfigState.collect { state ->
                notifyConfigChange(state)
            }
        }

        lifecycle.coroutineScope.launch {
            viewModel.picUploadState.collect { record ->
                notifyPicChange(record)
            }
        }

        lifecycle.coroutineScope.launch {
            viewModel.talkModeState.collect { record ->
                notifyRecordChange(record)
            }
        }

        lifecycle.coroutineScope.launch {
            viewModel.statusState.collect { record ->
                notifyPelraLixChange(record)
            }
        }

        lifecycle.coroutineScope.launch {
            viewModel.answerState.collect { record ->
                notifyDisableChange(record)
            }
        }

        lifecycle.coroutineScope.launch {
            viewModel.hostingState.collect {
                updateHostingTip()
            }
        }

        // A panel config change redraws only the button layout, not the enabled states.
        return lifecycle.coroutineScope.launch {
            viewModel.panelConfigChanged.collect {
                updateButtonLayout()
            }
        }
    }

    /**
     * `initSoundWave` touches the views first, which inflates the layout. Listeners are bound
     * before the collectors start rendering state.
     */
    override fun onCreate() {
        LogFacade.getLogger().d("ChatLandingPanel", "onCreate: ")
        initSoundWave()
        bindClickListeners()
        startCollectors()
    }

    /**
     * The callback is dropped first, so any later emission cannot reach it. The pending tip hide
     * is removed so it cannot run on a destroyed panel.
     */
    override fun onDestroy() {
        LogFacade.getLogger().d("ChatLandingPanel", "onDestroy: ")
        callback = null
        viewModel.onDestroy()
        ivBtnHosting.hideIcon()
        hideTipRunnable?.let { hostingTip.removeCallbacks(it) }
    }

    /**
     * Marks the panel paused and starts a fresh extra status collector, replacing any earlier one.
     */
    override fun onPause() {
        LogFacade.getLogger().d("ChatLandingPanel", "onPause: ")
        viewModel.onPause()
        paused = true
        restartSpeechJob()
        ivBtnHosting.pauseDynamicView()
    }

    /**
     * Cancels the extra collector, then renders the current status right away instead of waiting
     * for the next emission.
     */
    override fun onResume() {
        LogFacade.getLogger().d("ChatLandingPanel", "onResume: ")
        paused = false
        cancelSpeechJob()
        viewModel.onResume()
        notifyPelraLixChange(viewModel.statusState.value)
        ivBtnHosting.resumeIfAnimating()
    }

    fun dispatchIntent(intent: ChatIntent) = viewModel.handleIntent(intent)

    private fun restartSpeechJob() {
        cancelSpeechJob()
        speechJob = startPelraLixCollector()
    }

    /**
     * With `keepPaused`, it also marks the panel paused and restarts the extra status collector.
     * The pause intent is sent in both cases.
     */
    fun pauseRecording(keepPaused: Boolean = false) {
        if (keepPaused) {
            paused = true
            restartSpeechJob()
        }
        viewModel.handleIntent(PauseRecordIntent)
    }

    /**
     * Only clears the paused flag and the extra collector; no intent is sent to the view model.
     */
    fun resumeRecording() {
        paused = false
        cancelSpeechJob()
    }


    fun sendIdleIntent() = viewModel.handleIntent(ResetInputIntent)

    fun sendDefaultIntent() = viewModel.handleIntent(ResetIntent)

    /**
     * An empty text with the `ChatInput` input type.
     */
    fun sendEmptyMessage() = viewModel.handleIntent(InputTextIntent("", ChatInput))

    fun sendResetIntent() = viewModel.handleIntent(DisableStateIntent(-1))

    fun sendWakeIntent() = viewModel.handleIntent(CancelPlayIntent)

    fun sendRecordingStart() = viewModel.handleIntent(ToggleTalkIntent(true))

    fun sendRecordingStop() = viewModel.handleIntent(ToggleTalkIntent(false))

    fun sendStartIntent() = viewModel.handleIntent(NotifyIntent)

    fun sendRecordMode(mode: Int) = viewModel.handleIntent(PicUploadIntent(mode))

    fun sendEnabledState(enabled: Boolean) = viewModel.handleIntent(SwitchHostingIntent(enabled))

    fun sendKeyboardState(enabled: Boolean) = viewModel.handleIntent(KeyboardStateIntent(enabled))

    fun sendCancelIntent() = viewModel.handleIntent(StopAnswerIntent)

    /**
     * Forwards the panel's visibility together with the input method's visibility.
     */
    fun sendVisibilityState(visible: Boolean, imeVisible: Boolean) =
        viewModel.handleIntent(SwitchCloseIntent(visible, imeVisible))


    /**
     * `isStream` is the page's speaking flag: 2 while speaking, 1 otherwise, matching the initial
     * state set in `initSoundWave`.
     */
    private fun updateSoundWaveState(isStream: Boolean) {
        val waveState = if (isStream) 2 else 1
        soundWaveView.setState(waveState)
    }

    /**
     * Bundles an action id, optional text, a speech flag and an optional chat state into one
     * intent. `updatePanel` and `setRequesting` go through here.
     */
    fun sendTextEvent(
        actionId: Int,
        txt: String = "",
        isSpeech: Boolean = false,
        messageState: ChatState? = null
    ) = viewModel.handleIntent(DisableStateIntent(actionId, txt, isSpeech, messageState))


    fun sendTextMessage(text: String, inputType: InputType, ext: String = "") =
        viewModel.handleIntent(InputTextIntent(text, inputType, ext))

    fun setRecordingMode(active: Boolean) = viewModel.setRecordingMode(active)

    // The chat presenter's names for the panel calls above.
    fun isActive(): Boolean = isAwaitingInput()

    /**
     * Goes through `setCameraEnabled`, so speech mode still keeps the camera off. The layout
     * changes only when `updateButtonLayout` next runs.
     */
    fun setImageInputEnabled(enabled: Boolean) = setCameraEnabled(enabled)

    fun updatePanel(actionId: Int, txt: String = "", isSpeech: Boolean = false, chatState: ChatState? = null) =
        sendTextEvent(actionId, txt, isSpeech, chatState)

    fun resetAnswerState() = sendResetIntent()

    fun reset() = sendDefaultIntent()

    fun sendText(text: String, inputType: InputType) = sendTextMessage(text, inputType)

    fun skipWelcome() = sendIdleIntent()

    fun stopSpeaking() = sendCancelIntent()

    fun restoreAfterShare() = resumeRecording()

    fun regenerateQuery(query: String, params: String) = sendTextWithParams(query, params)


    /**
     * Returns null when `context` is not an `Activity`. A `LandingInfo` that is not a
     * `CharacterModel` is passed on as null. The session is kept in `contentHolder`, and its
     * content view is returned.
     */
    suspend fun onCreateView(info: LandingInfo, preload: Boolean): View? {
        val activity = context as? Activity ?: return null
        val session = viewModel.createSession(activity, info as? CharacterModel)

        contentHolder = session
        return session?.getContentView()
    }

    fun refreshState() = viewModel.refreshState()

    // The group chat presenter's names for the members above.
    fun updateLandingModel(model: LandingInfo?) {
        model?.let { bindCharacter(it) }
    }

    /**
     * `refresh` is passed through as `onCreateView`'s `preload` argument.
     */
    suspend fun createPanelView(info: LandingInfo, refresh: Boolean): View? = onCreateView(info, refresh)

    fun getView(): View = panelView()

    /** A query went out: the panel shows the answer as on its way (the page's active state, 7). */
    fun setRequesting(requesting: Boolean) {
        // Passing false sends nothing.
        if (requesting) updatePanel(7)
    }

    fun sendTextWithParams(text: String, params: String) =
        viewModel.handleIntent(InputTextIntent(text, ChatInput, params))

    fun clearSession() = viewModel.clearSession()

    // 设置View可见性
    private fun setViewVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 设置View可见性（不可见时隐藏）
    private fun setViewVisibleOrHidden(view: View, visible: Boolean) {
        // INVISIBLE keeps the view's layout space, unlike the GONE used by `setViewVisible`.
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    // 设置View启用状态和透明度
    private fun setViewEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        // Disabled views are drawn at 40% opacity.
        view.alpha = if (enabled) 1.0f else 0.4f
    }

    // 获取正在倾听的提示文本
    private fun getListeningTip(): String {
        return if (viewModel.isGroupChat) {
            context.getString(R.string.chat_landing_dh_speech_voice_tips_online)
        } else {
            context.getString(R.string.chat_landing_dh_speech_voice_tips)
        }
    }

    // 获取AI思考的提示文本
    private fun getThinkingTipText(): String {
        return if (viewModel.isGroupChat) {
            context.getString(R.string.chat_landing_dh_speech_thinking_tips_online)
        } else {
            context.getString(R.string.chat_landing_dh_speech_thinking_tips)
        }
    }

    // 获取状态文本
    private fun getStatusText(state: Int): String {
        // Any state not listed gives an empty string. `notifyDisableChange` uses this only when
        // the info carries no text of its own.
        return when (state) {
            0 -> context.getString(R.string.chat_connect_weak)
            1 -> context.getString(R.string.chat_hosting_closed)
            2 -> context.getString(R.string.chat_landing_dh_pic_err_message_deny)
            4 -> context.getString(R.string.chat_landing_dh_pic_err_message_head_det)
            3, 5, 6 -> context.getString(R.string.chat_landing_dh_pic_err_message_filter_block_error)
            else -> ""
        }
    }

    // 获取录音提示文本
    private fun getRecordTipsText(): String {
        // Talk-mode state 2 wins over everything else. A picture state of 1 is skipped here,
        // although `getRecordErrorText` has a text for it. States without an error text fall back
        // to the stop tip: for example, picture state 0 gives the checking text, and state 5 gives
        // the stop tip.
        if (viewModel.talkModeState.value.state == 2)
            return context.getString(R.string.chat_landing_dh_speech_un_start_tips)
        val picState = viewModel.picUploadState.value.state
        if (picState != 1) {
            val errorText = getRecordErrorText(picState)
            if (errorText != null)
                return errorText
        }
        return context.getString(R.string.chat_landing_dh_speech_stop_tips)
    }

    // 获取录音状态文本
    private fun getRecordStateText(state: Int): String {
        // States other than 0, 1 and 2 give an empty string.
        return when (state) {
            0 -> getListeningTip()
            2 -> context.getString(R.string.chat_landing_dh_speech_un_start_tips)
            1 -> context.getString(R.string.chat_landing_dh_speech_un_media_net_tips)
            else -> ""
        }
    }

    // 获取图片状态文本
    private fun getRecordErrorText(state: Int): String? {
        // Returns null for unknown states so callers can fall back or skip.
        return when (state) {
            0 -> context.getString(R.string.chat_landing_dh_pic_err_message_checking)
            1 -> context.getString(R.string.chat_landing_dh_pic_err_message_checked)
            2 -> context.getString(R.string.chat_landing_dh_pic_err_message_warning)
            -2 -> context.getString(R.string.chat_landing_dh_pic_err_message_waiting)
            else -> null
        }
    }

    // 获取AI回答的提示文本
    private fun getAnsweringTip(): String {
        // Group chat is checked before the duplex setting, so a group always gets the group tip.
        return if (viewModel.isGroupChat) {
            context.getString(R.string.chat_landing_dh_speech_listening_tips_online)
        } else if (DuplexConfig.isDuplexEnabled()) {
            context.getString(R.string.chat_landing_dh_speech_mic_tips)
        } else {
            context.getString(R.string.chat_landing_dh_speech_mic_tips_no_duplex)
        }
    }

    private fun getSendBackgroundRes(isPaused: Boolean): Int {
        return if (isPaused) R.drawable.chat_landing_speech_resume_bg else R.drawable.chat_landing_speech_pause_bg
    }

    private fun getSendIconRes(isPaused: Boolean): Int {
        return if (isPaused) R.drawable.chat_landing_speech_resume else R.drawable.chat_landing_speech_pause
    }

    // 显示录音文本消息，超过三行宽度时只保留末尾部分并加省略号
    private fun showRecordText(text: String) {
        // Empty text falls back to the picture error text. If that is also missing or empty,
        // nothing changes. Example: 200 characters measuring 4000 px in a 600 px view, where 4000
        // >= 1800. The average is 20 px per character, so 30 per line, and `startIndex` = 200 - 90
        // + 2 = 112. The last 88 characters are kept, with "..." in front.
        var content = if (text.isEmpty()) getRecordErrorText(viewModel.picUploadState.value.state) else text
        if (content.isNullOrEmpty()) return

        val textLength = content.length
        val textWidth = tvRecordMsg.paint.measureText(content)
        var maxWidth = tvRecordMsg.width
        // Before the first layout the view's width is 0, so the fixed width from `initSoundWave`
        // is used instead.
        if (maxWidth == 0) {
            maxWidth = textMaxWidth.toInt()
        }

        val prefix = if (textWidth >= maxWidth * 3) {
            val singleWordWidth = textWidth / textLength
            val singleLineCount = maxWidth / singleWordWidth
            val startIndex = textLength - singleLineCount.toInt() * 3 + 2
            content = content.substring(if (startIndex < 0) 0 else startIndex)
            "..."
        } else ""

        val finalContent = prefix + content
        // `content` is non-empty here, so this hides the tips line and shows the message.
        setViewVisibleOrHidden(tvRecordTips, finalContent.isEmpty())
        setViewVisibleOrHidden(tvRecordMsg, finalContent.isNotEmpty())
        tvRecordMsg.text = finalContent
    }

    /**
     * Does nothing while busy or paused. With voice input active in picture mode, the recognised
     * text is shown and the controls are refreshed. Otherwise the tips line is reset to the
     * talk-mode state text and the callback gets the record.
     */
    private fun notifyRecordChange(record: TtsState) {
        LogFacade.getLogger().d("ChatLandingPanel", "notifyRecordChange: record = $record")
        val pageConfig = viewModel.pageConfigState.value
        if (isBusy() || pageConfig.isPaused) {
            return
        }
        if (isAwaitingInput() && pageConfig.isPicMode) {
            showRecordText(record.text)
            updateBottomControls(viewModel.pageConfigState.value)
        } else {
            resetRecordTips()
            tvRecordTips.text = getRecordStateText(record.state)
            callback?.onStateUpdate(record)
        }
    }

    /**
     * Does nothing outside picture mode. A state with a known text replaces the tips; for other
     * states the tips stay but the pause button is still updated.
     */
    private fun notifyPicChange(record: PicUploadState) {
        LogFacade.getLogger().d("ChatLandingPanel", "notifyPicChange: record = $record")
        val config = viewModel.pageConfigState.value
        if (!config.isPicMode) {
            return
        }

        val errorText = getRecordErrorText(record.state)
        if (errorText != null) {
            resetRecordTips()
            tvRecordTips.text = errorText
        }

        val isSuccess = record.state == 2
        // Same rule as in `updateBottomControls`: the pause button is disabled while the upload
        // state is 2.
        setViewEnabled(ivBtnPause, !isSuccess)
    }

    private fun notifyDisableChange(info: InputState) {
        LogFacade.getLogger().d("ChatLandingPanel", "notifyDisableChange: info = $info")
        val attentionInfo = info.attentionInfo
        // State 7 with attention info hands the info to the attention controller and hides both
        // text views. Every other case clears the attention and shows the info text, or the status
        // text when the info text is empty.
        if (info.state == 7 && attentionInfo != null) {
            attentionController?.updateAttention(attentionInfo)
            setViewVisibleOrHidden(tvRecordTips, false)
            setViewVisibleOrHidden(tvRecordMsg, false)
            return
        }
        attentionController?.updateAttention(null)
        resetRecordTips()
        tvRecordTips.text = (info.text.takeIf { it.isNotEmpty() } ?: getStatusText(info.state))
        // Warnings and errors use the warning colour; everything else uses the highlight colour.
        if (info.isWarning || info.isError()) {
            tvRecordTips.setTextColor(context.getColor(R.color.landing_check_warning_des))
        }
        else {
            tvRecordTips.setTextColor(context.getColor(R.color.font_color_highlight))
        }
    }

    /**
     * The thinking view is updated for every status. The tip text changes only when the page is
     * not speaking, TTS is not playing, nothing is busy and the page is not in picture mode. Only
     * THINKING and LISTENING set text; other statuses keep the previous text.
     */
    private fun notifyPelraLixChange(state: DigitalHumanStatus) {
        updateThinkingView(state)
        val config = viewModel.pageConfigState.value
        LogFacade.getLogger().d("ChatLandingPanel", "notifyPelraLixChange: state = $state pageConfigState = $config")
        if (config.isSpeaking || viewModel.isTtsPlaying() || isBusy() || config.isPicMode) return
        val content = when (state) {
            DigitalHumanStatus.THINKING -> getThinkingTipText()
            DigitalHumanStatus.LISTENING -> getAnsweringTip()
            else -> null
        }
        if (content != null) {
            tvRecordTips.text = content
        }
    }

    /**
     * `ivBtnSend` is wired to `onStopClick`, and the root (`parent`) to `onInputClick`. Each
     * listener holds a reference to this controller.
     */
    private fun bindClickListeners() {
        ivBtnKeyboard.setOnClickListener(KeyboardClickListener(this))
        ivBtnCamera.setOnClickListener(CameraClickListener(this))
        ivBtnHosting.setOnClickListener(HostingClickListener(this))
        ivBtnSend.setOnClickListener(SendClickListener(this))
        tvBtnPardon.setOnClickListener(PardonClickListener(this))
        rootView.setOnClickListener(InputClickListener(this))
        ivBtnPause.setOnClickListener(PauseClickListener(this))
    }

    /**
     * Shows the tips line and hides and empties the message line.
     */
    private fun resetRecordTips() {
        setViewVisibleOrHidden(tvRecordTips, true)
        setViewVisibleOrHidden(tvRecordMsg, false)
        tvRecordMsg.text = ""
    }

    /**
     * Turning speech mode on also turns the camera off. Turning it off does not turn the camera
     * back on; `setCameraEnabled(true)` must be called again. Neither path redraws the layout.
     */
    fun setSpeechModeActive(active: Boolean) {
        speechModeActive = active
        if (active) {
            setCameraEnabled(false)
        }
    }

    fun setCameraEnabled(enabled: Boolean) {
        cameraEnabled = enabled && !speechModeActive
    }


    /**
     * Each listener class forwards one view's click to one private handler of the controller.
     */
    private class KeyboardClickListener(private val controller: SpeechPanelController) : View.OnClickListener {
        override fun onClick(view: View) {
            controller.onKeyboardClick(view)
        }
    }

    private class CameraClickListener(private val controller: SpeechPanelController) : View.OnClickListener {
        override fun onClick(view: View) {
            controller.onCameraClick(view)
        }
    }
    
    private class HostingClickListener(private val controller: SpeechPanelController) : View.OnClickListener {
         override fun onClick(view: View) {
             controller.onHostingClick(view)
         }
    }
    
    /**
     * The send button's click goes to the stop handler.
     */
    private class SendClickListener(private val controller: SpeechPanelController) : View.OnClickListener {
         override fun onClick(view: View) {
             controller.onStopClick(view)
         }
    }
    
    private class PardonClickListener(private val controller: SpeechPanelController) : View.OnClickListener {
        override fun onClick(view: View) {
            controller.onPardonClick(view)
        }
    }
    
    private class InputClickListener(private val controller: SpeechPanelController) : View.OnClickListener {
         override fun onClick(view: View) {
             controller.onInputClick(view)
         }
    }
    
    private class PauseClickListener(private val controller: SpeechPanelController) : View.OnClickListener {
         override fun onClick(view: View) {
             controller.onVoiceToggleClick(view)
         }
    }



    /**
     * Suspends for as long as the answer-state flow keeps collecting. The caller's coroutine
     * decides when that ends.
     */
    suspend fun collectRecordState(viewModel: ChatLandingPanelViewModel) {
        viewModel.answerState.collect(FragmentStateEventCollector(this))
    }




    class FragmentStateEventCollector(
        private val controller: SpeechPanelController
    ) : FlowCollector<InputState> {

        override suspend fun emit(value: InputState) {
            controller.notifyDisableChange(value)
        }
    }


    suspend fun collectStatus(viewModel: ChatLandingPanelViewModel) {
        viewModel.statusState.collect(PelraLixStatusCollector(this))
    }

    class PelraLixStatusCollector(
        private val controller: SpeechPanelController
    ) : FlowCollector<DigitalHumanStatus> {

        /**
         * The controller renders every status first; only the STOP status then reports to the
         * callback that playback has stopped.
         */
        override suspend fun emit(value: DigitalHumanStatus) {
            controller.notifyPelraLixChange(value)

            // 如果播放打断了，同步按钮状态
            if (value == DigitalHumanStatus.STOP) {
                controller.callback?.onPlayStateChanged(false)
            }
        }
    }

    suspend fun collectPicUpload(viewModel: ChatLandingPanelViewModel) {
        viewModel.picUploadState.collect(PicUploadStateCollector(this))
    }

    class PicUploadStateCollector(
        private val controller: SpeechPanelController
    ) : FlowCollector<PicUploadState> {
        /**
         * Forwards each upload state to `notifyPicChange`.
         */
        override suspend fun emit(value: PicUploadState) = controller.notifyPicChange(value)
    }

    /**
     * Suspends while the caller's coroutine collects the TTS event flow.
     */
    suspend fun collectChunkState(viewModel: ChatLandingPanelViewModel) {
        viewModel.ttsEventState.collect(ChunkStateCollector(this))
    }

    class ChunkStateCollector(
        private val controller: SpeechPanelController
    ) : FlowCollector<TtsPlayState?> {
        override suspend fun emit(value: TtsPlayState?) {
            // Null events are dropped; others reach the callback only if one is set.
            value?.let { controller.callback?.onGetTextChunk(value) }
        }
    }

    /**
     * Reached only through `PanelEventCollector`. It dispatches the event's intent unchanged.
     */
    private fun handlePanelEvent(event: PanelEvent) {
        dispatchIntent(event.intent)
    }

    /** The panel's view, laid into the chat page's bottom area. */
    fun panelView(): View = parent

    /** Voice mode on: the voice controls show and the session listens; off: they go. */
    fun setVoiceMode(on: Boolean) {
        // The speech-mode flag is set before the intent goes out. Turning the mode on also turns
        // the camera off (see `setSpeechModeActive`).
        setSpeechModeActive(on)
        if (on) sendRecordingStart() else sendRecordingStop()
    }

    fun isVoiceMode(): Boolean = isAwaitingInput()

    /** Which of the panel's side buttons can be used: the keyboard and the camera. */
    fun updateSwitchState(keyboardEnabled: Boolean, cameraEnabled: Boolean) {
        // The keyboard flag is stored directly, the camera goes through `setCameraEnabled` so
        // speech mode still wins, and the layout is redrawn right away.
        this.keyboardEnabled = keyboardEnabled
        setCameraEnabled(cameraEnabled)
        updateButtonLayout()
    }

    fun setPanelEnabled(enabled: Boolean) {
        // Only the container's own enabled flag and alpha change; `View.setEnabled` does not pass
        // down to its children.
        setViewEnabled(clBottom, enabled)
    }

    fun hidePanel() {
        parent.visibility = View.GONE
    }

    fun hideTips() {
        hostingTip.visibility = View.GONE
    }

    fun imageButton(): ImageView = ivBtnCamera

    /** Another page covers the chat: the recording pauses until it is uncovered. */
    fun onPageCovered(covered: Boolean) {
        // Covering sends a pause intent and starts the extra status collector. Uncovering only
        // clears them and sends no intent.
        if (covered) pauseRecording(true) else resumeRecording()
    }

    /** The character the panel speaks for; a group's panel shows the group's tips. */
    fun bindCharacter(model: LandingInfo) {
        // A chat counts as a group chat when the model has a non-null group id. This flag picks
        // the tip texts and the hosting tip image.
        viewModel.isGroupChat = model.getGroupId() != null
    }

    // Forwards each emitted panel event to the controller
    class PanelEventCollector(
        private val controller: SpeechPanelController
    ) : FlowCollector<PanelEvent> {
        override suspend fun emit(value: PanelEvent) {
            controller.handlePanelEvent(value)
        }
    }
}
