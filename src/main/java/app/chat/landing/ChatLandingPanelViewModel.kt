/*
 * Drives a voice chat panel: it builds a voice session, turns ChatIntent values from the UI into
 * session calls (listen, speak, stop, pause, resume, interrupt) and publishes the panel's state
 * through StateFlows. handleIntent is the entry point, and most branches end in handleStartListen
 * or handleStop, which check the page flags (paused, disabled, picking a picture, answer showing)
 * before touching the session. TTS chunks are queued in ttsQueue. When handleStop interrupts an
 * unfinished stream, it marks that stream's id as obsolete, and later chunks with that id are
 * queued but not spoken until its END chunk arrives. Calls that need the session do nothing until
 * createSession has run, because every use of the session is null-safe.
 */
package app.chat.landing

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.character2.CharacterModel
import app.chat2.DuplexMessage
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import asr.AsrPlayer
import build.BuildConfigReader
import pelralix.PelraLixManager
import loader.LoaderHolder
import pelralix.VoicePanel
import pelralix.VoicePanelConfig.VoicePanelBuilder
import pelralix.control.PelraLixHost
import app.intent.AnswerStateIntent
import app.intent.StopTtsIntent
import app.intent.CancelRecordIntent
import app.intent.ChatErrorEvent
import app.intent.ConfirmRecordIntent
import app.intent.PageClickIntent
import app.intent.ChatIntent
import app.intent.InputTextIntent
import app.intent.PendingVoice
import app.intent.PicUploadIntent
import app.intent.SelectPicIntent
import app.intent.PlayTtsIntent
import app.intent.StopIntent
import app.intent.SwitchPauseIntent
import app.intent.ToggleRecordIntent
import app.intent.ToggleTalkIntent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.duplex.TtsDownloadController
import app.duplex.log.LogFacade
import app.duplex.manager.PresenterHolder
import state.IdleMode
import state.InputTypeNone
import app.tts.panel.DuplexConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import state.PanelState
import state.PicUploadState
import state.RecordState
import state.StatusState
import tts.TtsPlayState
import state.TtsState
import app.tts.PlayTask
import java.util.LinkedList

class ChatLandingPanelViewModel : ViewModel() {

    /**
     * Holds the license object that createSession creates.
     */
    var asrClient: AsrPlayer? = null
    var onStopCallback: (() -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null
    /**
     * Invoked whenever an action is refused, or whenever a showing answer interrupts the session.
     */
    var onBlockedCallback: (() -> Unit)? = null
    /**
     * Receives the answer-state code when tryInterruptTts blocks a non-silent state.
     */
    var onTipCallback: ((Int) -> Unit)? = null
    var onEventCallback: ((DuplexMessage) -> Unit)? = null
    /**
     * Null until createSession runs and again after clearSession. Session calls made while it is
     * null do nothing.
     */
    var pelraLixSession: VoicePanel? = null
    /**
     * Host lifecycle pause, set by onPause and onResume. It is separate from PanelState.isPaused,
     * the panel's own pause toggle.
     */
    var isPaused = false

    /** A group chat's panel shows the group's tips. */
    var isGroupChat = false

    /**
     * Built on first access through getConfigManager and kept for the life of the model. It
     * supplies the input and TTS services, the presenter and detach.
     */
    private val configManagerLazy by lazy(CallbacksFactory(this))

    /**页面UI状态*/
    internal val pageConfigFlow = MutableStateFlow(PanelState())
    /**
     * The Mutable flows are written only inside this model. Outside readers get the read-only
     * views.
     */
    val pageConfigState = pageConfigFlow.asStateFlow()

    /**语音、键盘输入状态*/
    internal val recordFlow = MutableStateFlow(RecordState())
    val recordState = recordFlow.asStateFlow()

    internal val talkModeFlow = MutableStateFlow(TtsState())
    val talkModeState = talkModeFlow.asStateFlow()

    /**刷新状态*/
    internal val statusFlow = MutableStateFlow(DigitalHumanStatus.IDLE)
    val statusState = statusFlow.asStateFlow()

    /**图片上传状态*/
    private val picUploadFlow = MutableStateFlow(PicUploadState())
    val picUploadState = picUploadFlow.asStateFlow()

    /**TTS 事件*/
    internal val ttsEventFlow = MutableStateFlow<TtsPlayState?>(null)
    /**
     * pollMatchingTts reads the current sentenceId from this flow.
     */
    val ttsEventState = ttsEventFlow.asStateFlow()

    private val answerFlow = MutableStateFlow(StatusState())
    val answerState = answerFlow.asStateFlow()

    /** The microphone volume while recording. */
    val volume = MutableStateFlow(0)

    /** Whether hosting (auto-continue) is on. */
    val hostingState = MutableStateFlow(false)

    /** Told when the panel's buttons are to be laid out again. */
    val panelConfigChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**tts 信息列表*/
    internal var ttsQueue = LinkedList<PlayTtsIntent>()

    /**正在退出的 tts id*/
    private var obsoleteTtsId = ""

    /**
     * Attached to the session as its listener in createSession.
     */
    private val speechHelperLazy by lazy(VoiceListenerFactory(this))

    /**
     * The license id depends on the build type. The panel is wired to the config manager's
     * services, and its loader comes from the character's visFigure. With a null character, md5
     * and url are null and the third loader argument is true. The listener is attached before
     * start(), and the session is both stored and returned.
     */
    fun createSession(activity: Activity, character: CharacterModel?): VoicePanel {
        val util = if (isDebugBuild()) "YOUR_DEBUG_LICENSE_ID" else "YOUR_RELEASE_LICENSE_ID"
        val license = PelraLixManager.getInstance().create(util, "idl-license_vk_virtual.android")
        asrClient = license
        val voicePanel = PelraLixHost.getInstance().create(
            activity, VoicePanelBuilder().setInputService(getConfigManager().getPrimaryService())
                .setPresenter(getConfigManager().createPresenter(activity, character)).setTtsService(getConfigManager().getSecondaryService())
                .setDownloadController(TtsDownloadController())
                .setLicense(license).setDuplexEnabled(DuplexConfig.isDuplexEnabled()).setAutoStart(true).setMuted(false)
                .setLoader(LoaderHolder.create(character?.visFigure?.md5, character?.visFigure?.figureUrl, character?.visFigure == null)).build()
        )
        pelraLixSession = voicePanel
        voicePanel.setListener(getSpeechHelper())
        voicePanel.start()
        return voicePanel
    }

    /**
     * True only while the session status is ANSWERING. False when there is no session.
     */
    fun isRecordingActive(): Boolean {
        return pelraLixSession?.getStatus() == DigitalHumanStatus.ANSWERING
    }

    /**
     * Computed from panel flags alone, without asking the TTS service: the answer must be visible
     * and talk mode must be on.
     */
    fun isTtsPlaying(): Boolean {
        val panelState = pageConfigFlow.value
        return (panelState.isAnswerVisible() && panelState.isTalkMode)
    }

    /**
     * True only when the BUILD_TYPE field read through BuildConfigReader equals "debug".
     */
    private fun isDebugBuild(): Boolean {
        return BuildConfigReader.getField("BuildConfig", "BUILD_TYPE") == "debug"
    }

    fun isListening(): Boolean {
        return pelraLixSession?.getStatus() == DigitalHumanStatus.LISTENING
    }

    /**
     * Record status 2 is what onRecordFinish writes when the same ten-second flag is set.
     */
    fun isOutOfTime(): Boolean {
        return (getConfigManager().getPrimaryService().isOutOfTimeTenSecond && (recordState.value.status == 2))
    }

    /**
     * While a picture is being picked, listening waits until the upload status is 1.
     * handlePicUpload restarts listening at that status.
     */
    private fun isPicBusy(): Boolean {
        return (pageConfigState.value.isSelectingPic && (picUploadState.value.status != 1))
    }

    /**
     * Status 0 is what changeToRecordStart writes.
     */
    private fun isRecordIdle(): Boolean {
        return recordState.value.status == 0
    }

    private fun isStopped(): Boolean {
        return pelraLixSession?.getStatus() == DigitalHumanStatus.STOP
    }

    fun isThinking(): Boolean {
        return pelraLixSession?.getStatus() == DigitalHumanStatus.THINKING
    }

    /**
     * If the last queued chunk is neither END nor SINGLE, its stream is unfinished, so the head's
     * id is marked. Example: queue [START "a", other "a"] gives "a", while a queue ending in END
     * leaves the marker unchanged.
     */
    private fun markObsoleteTtsId() {
        if (!ttsQueue.isEmpty()) {
            val action: PlayAction = ttsQueue.last().task.action
            if ((action != PlayAction.END) && (action != PlayAction.SINGLE)) {
                obsoleteTtsId = ttsQueue.peek()?.task?.id ?: ""
                LogFacade.getLogger()
                    .d(
                        TAG,
                        "markObsoleteTtsId: obsoleteTtsId = $obsoleteTtsId"
                    )
            }
        }
    }

    /**
     * Only onStopCallback is cleared here; the other callbacks stay set and pelraLixSession is not
     * nulled.
     */
    fun onDestroy() {
        LogFacade.getLogger().d(TAG, "onDestroy: ")
        pelraLixSession?.release()
        this.onStopCallback = null
        BdEventBus.getDefault().unregister(this)
    }

    fun onPause() {
        LogFacade.getLogger().d(TAG, "onPause: ")
        // Setting the flag first makes playTts refuse any chunks that arrive during or after the
        // stop.
        isPaused = true
        handleStop()
    }

    internal fun onRecordFinish() {
        LogFacade.getLogger()
            .d(
                TAG,
                "onRecordFinish: isOutOfTimeTenSecond = ${isOutOfTime()}"
            )
        pageConfigFlow.update { it.copy(isRecording = false) }
        // Status 2 when the ten-second flag is set, otherwise 4. The positional copy below sets
        // the first three RecordState fields to this status, an empty string and true.
        val status = if (getConfigManager().getPrimaryService().isOutOfTimeTenSecond) 2 else 4
        recordFlow.update {
            it.copy(
                status,
                "",
                true
            )
        }
    }

    fun onResume() {
        LogFacade.getLogger().d(TAG, "onResume: ")
        isPaused = false
    }

    /**
     * Gates, queues and then speaks one TTS chunk. START or SINGLE begins a new stream: the queue
     * is emptied and the obsolete marker is cleared. Every chunk that passes the first gate is
     * queued, even when a later check keeps it from being spoken.
     */
    internal fun playTts(content: PlayTtsIntent) {
        LogFacade.getLogger()
            .d(
                TAG,
                "playTTS: state = ${pageConfigFlow.value} intent = $content"
            )
        // Answer code 4 lets chunks through even while the panel is disabled.
        val isDisabled = pageConfigFlow.value.isDisabled && (answerState.value.code != 4)
        if (isPaused || isTtsPlaying() || isDisabled) {
            onBlockedCallback?.invoke()
            return
        }
        if (content.task.action == PlayAction.START || content.task.action == PlayAction.SINGLE) {
            ttsQueue.clear()
            obsoleteTtsId = ""
        }
        ttsQueue.add(content)
        // While the panel is paused during thinking, the chunk is only queued.
        if (pageConfigFlow.value.isPaused && isThinking()) {
            return
        }
        // A true result means the secondary service took over the task, so the session does not
        // speak it.
        if (getConfigManager().getSecondaryService().interceptPlay(content.task)) {
            return
        }
        LogFacade.getLogger().d(TAG, "playTTS: startSpeaking ")
        // Example: handleStop marked "a". A later chunk "a" with action END clears the marker, and
        // with any other action the marker stays. In both cases the chunk is not spoken.
        if (obsoleteTtsId == content.task.id) {
            clearObsoleteTtsId(content.task)
            return
        }
        pageConfigFlow.update { it.copy(isRecording = false) }
        pelraLixSession?.speak(content.task)
    }

    /**
     * Talk maps to InputTypeNone, anything else to IdleMode, and an unchanged input type returns
     * at once. isTtsPlaying runs after isTalkMode is updated, so it sees the new mode.
     */
    private fun toggleToTalk(intent: ToggleTalkIntent) {
        LogFacade.getLogger()
            .d(
                TAG,
                "toggleToTalk: intent = $intent "
            )
        val inputType = if (intent.isTalk) InputTypeNone else IdleMode
        if (getConfigManager().getPrimaryService().getInputType() == inputType) {
            return
        }
        getConfigManager().getPrimaryService().setInputType(inputType)
        pageConfigFlow.update { it.copy(isTalkMode = intent.isTalk) }
        if (isTtsPlaying()) {
            onBlockedCallback?.invoke()
            pelraLixSession?.interrupt()
            return
        }
        // Leaving talk in duplex mode detaches while answering and then finishes the recording
        // with true. In every other case listening starts, unless the session is answering or
        // thinking.
        if (DuplexConfig.isDuplexEnabled() && !intent.isTalk) {
            if (pelraLixSession?.getStatus() == DigitalHumanStatus.ANSWERING) {
                getConfigManager().detach()
            }
            getConfigManager().getPrimaryService().finishRecord(true)
        } else {
            val status: DigitalHumanStatus? = pelraLixSession?.getStatus()
            LogFacade.getLogger().d(
                TAG,
                "toggleToTalk: state = ${status}"
            )
            if (status == DigitalHumanStatus.ANSWERING || status == DigitalHumanStatus.THINKING) {
                return
            }
            handleStartListen()
        }
    }

    /**
     * Only in talk mode. It sets the recording flag and resets the record state to status 0.
     */
    fun changeToRecordStart() {
        val isTalkMode = pageConfigFlow.value.isTalkMode
        LogFacade.getLogger().d(TAG, "changeToRecordStart: isTalkMode = $isTalkMode")
        if (!isTalkMode) {
            return
        }
        pageConfigFlow.update { it.copy(isRecording = true) }
        recordFlow.value = RecordState(0)
    }

    /**
     * Despite its name, this checks the answer state. A resettable state is reset and returns
     * false. Any other abnormal state shows its tip unless it is silent, and returns true to block
     * the caller.
     */
    private fun tryInterruptTts(): Boolean {
        val state = answerState.value
        val isNormal: Boolean = state.isNormal()
        if (!isNormal) {
            if (state.shouldReset()) {
                resetAnswerState()
            } else {
                if (!state.isSilent()) {
                    onTipCallback?.invoke(state.code)
                }
                return true
            }
        }
        return false
    }

    /**
     * Blocks, and invokes the blocked callback, only while the session is ANSWERING.
     */
    private fun checkSendStopAnswer(): Boolean {
        LogFacade.getLogger()
            .d(TAG, "checkSendStopAnswer: state = ${pelraLixSession?.getStatus()}")
        if (isRecordingActive()) {
            onBlockedCallback?.invoke()
            return true
        }
        return false
    }

    internal fun resetAnswerState() {
        // Code -1 with an empty message is the state that handleDisableState treats as not
        // disabled.
        answerFlow.update { it.copy(-1, "") }
        pageConfigFlow.update { it.copy(isDisabled = false) }
    }

    private fun clearObsoleteTtsId(task: PlayTask) {
        // Only the END chunk of a marked stream clears the marker.
        if (task.action == PlayAction.END) {
            LogFacade.getLogger().d(TAG, "clearObsoleteTtsId: ")
            obsoleteTtsId = ""
        }
    }

    private fun invokeDismissCallback() {
        // The callback fires and the flag drops only when the answer is actually visible.
        if (pageConfigFlow.value.isAnswerVisible()) {
            onDismissCallback?.invoke()
            pageConfigFlow.update { it.copy(isAnswerShowing = false) }
        }
    }

    // 从 TTS 队列里匹配到正在播放的 TTS ID
    fun pollMatchingTts(requestId: String?, sentenceId: Int): String {
        // If the head has the request id and the current sentence is not past sentenceId, its text
        // comes back and the head stays queued. Otherwise the head is dropped, and later
        // non-matching heads are dropped too. Example: queue [r1, r2] with requestId r2 drops r1
        // and returns r2's text; an empty queue returns "". With no TTS event, the current
        // sentence counts as -1.
        val firstTts = ttsQueue.firstOrNull() ?: return ""
        val currentSentenceId = ttsEventState.value?.sentenceId ?: -1
        if (firstTts.task.requestId == requestId && currentSentenceId <= sentenceId) {
            return firstTts.text
        }
        ttsQueue.poll()
        // 在新的队列元素中查找
        while (ttsQueue.isNotEmpty()) {
            val nextTts = ttsQueue.peek() ?: break
            if (nextTts.task.requestId == requestId) {
                return nextTts.text
            }
            // 不匹配就删除并继续检查
            ttsQueue.poll()
        }
        return ""
    }

    internal fun getConfigManager() = configManagerLazy

    private fun getSpeechHelper() = speechHelperLazy

    internal fun handleDisableState(event: ChatErrorEvent) {
        LogFacade.getLogger().d(TAG, "handleDisableState: intent = $event")
        // -1 means enabled, and any other code disables the panel. A disabled panel, or one with a
        // visible answer in talk mode, stops; otherwise listening starts again.
        val isDisabled: Boolean = (event.code != -1)
        answerFlow.update { it.copy(event.code, event.message) }
        pageConfigFlow.update { it.copy(isDisabled = isDisabled) }
        if (isDisabled || isTtsPlaying()) {
            handleStop()
        } else {
            handleStartListen()
        }
    }

    /**
     * Dispatches by intent type; unmatched types are ignored.
     */
    fun handleIntent(intent: ChatIntent) {
        LogFacade.getLogger().d(TAG, "handleIntent: intent = $intent")
        if (intent is ToggleRecordIntent) {
            // A null isRecord flips the current recording flag.
            pageConfigFlow.update { it.copy(isRecording = intent.isRecord ?: (!it.isRecording)) }
        } else if (intent is SelectPicIntent) {
            handleSelectPic(intent)
        } else if (intent is ToggleTalkIntent) {
            toggleToTalk(intent)
        } else if (intent is PicUploadIntent) {
            handlePicUpload(intent)
        } else if (intent is CancelRecordIntent) {
            pelraLixSession?.cancel()
        } else if (intent is ConfirmRecordIntent) {
            getConfigManager().getPrimaryService().finishRecord(false)
        } else if (intent is PageClickIntent) {
            handlePageClickIntent()
        } else if (intent is PendingVoice) {
            // The input type is set before listening starts, so the new session listen uses it.
            getConfigManager().getPrimaryService().setInputType(intent.inputType)
            handleStartListen(PendingActionRunner(this, intent))
        } else if (intent is ChatErrorEvent) {
            handleDisableState(intent)
        } else if (intent is AnswerStateIntent) {
            handleAnswerState(intent)
        } else if (intent is PlayTtsIntent) {
            playTts(intent)
        } else if (intent is StopTtsIntent) {
            handleStopTts()
        } else if (intent is SwitchPauseIntent) {
            handleSwitchPause(intent.isPause)
        } else if (intent is StopIntent) {
            handleStop()
        } else if (intent is InputTextIntent) {
            handleInputText(intent)
        }
    }

    /**
     * An input to send (typed text, or the text of a picture): it goes out as the input state of type
     * 3, which the panel's callback turns into the chat message.
     */
    private fun handleInputText(intent: InputTextIntent) {
        LogFacade.getLogger().d(TAG, "handleInputText: intent = $intent")
        talkModeFlow.value = TtsState(
            text = intent.text,
            type = 3,
            ext = intent.ext,
            inputType = intent.inputType,
            isFinal = true
        )
    }

    /** While recording is on, the panel shows the record tips (talk mode only). */
    fun setRecordingMode(active: Boolean) {
        // The recording flag can only be true in talk mode.
        pageConfigFlow.update { it.copy(isRecording = active && it.isTalkMode) }
    }

    /** Sends the current page state to the panel again. */
    fun refreshState() {
        // A buffer of one lets tryEmit succeed without suspending. With no collector, the signal
        // is dropped.
        panelConfigChanged.tryEmit(Unit)
    }

    /** Ends the voice session; a new one is created when the panel needs one. */
    fun clearSession() {
        // Until createSession runs again, every session call here does nothing.
        pelraLixSession?.release()
        pelraLixSession = null
    }

    /** Busy while the session thinks about an answer. */
    fun isProcessing(): Boolean = isThinking()

    /**
     * Only in talk mode. A click first dismisses a visible answer and then resumes a paused panel.
     * Otherwise it starts listening, unless the session is already listening, thinking or
     * answering; answering also fires the blocked callback.
     */
    private fun handlePageClickIntent() {
        LogFacade.getLogger().d(TAG, "handlePageClickIntent: ")
        if (!pageConfigFlow.value.isTalkMode) {
            return
        }
        invokeDismissCallback()
        if (pageConfigFlow.value.isPaused) {
            handleSwitchPause(isPause = false)
            return
        }
        if (!isListening() && !isThinking() && !checkSendStopAnswer()) {
            handleStartListen()
        }
    }

    private fun handlePicUpload(intent: PicUploadIntent) {
        picUploadFlow.update { it.withStatus(intent.status) }
        // Upload status 1 ends the wait that isPicBusy enforces.
        if (intent.status == 1) {
            handleStartListen()
        }
    }

    private fun handleSelectPic(intent: SelectPicIntent) {
        LogFacade.getLogger().d(TAG, "handleSelectPic: intent = $intent")
        // Picking a picture turns off recording and ASR and stops the session. Leaving the picker
        // sets upload status 3, turns them back on and listens.
        getConfigManager().getPrimaryService().setRecordEnabled(!intent.isSelect)
        getConfigManager().getPrimaryService().isAsrEnabled = !intent.isSelect
        pageConfigFlow.update { it.copy(isSelectingPic = intent.isSelect) }
        if (intent.isSelect) {
            handleStop()
        } else {
            picUploadFlow.update { it.withStatus(3) }
            handleStartListen()
        }
    }

    /**
     * The guards run in order: picture busy, visible answer in talk mode, blocking answer state. A
     * paused panel goes through handleSwitchPause, and the callback is passed on only in duplex
     * mode; otherwise it is wrapped for startListen.
     */
    fun handleStartListen(function: (() -> Unit)?= null) {
        LogFacade.getLogger()
            .d(
                TAG,
                """handleStartListen: pageConfigState = ${pageConfigState.value} picUploadState = ${picUploadState.value}"""
            )
        if (isPicBusy()) {
            return
        }
        if (isTtsPlaying()) {
            return
        }
        if (tryInterruptTts()) {
            return
        }
        if (pageConfigState.value.isPaused) {
            handleSwitchPause(false, if (DuplexConfig.isDuplexEnabled()) function else null)
            return
        }
        pelraLixSession?.startListen(
            OnStateChangeAction(function)
        )
    }

    fun handleStop() {
        // Captured before stop() runs, while the status still shows answering or thinking.
        val isAnswerOrThinking = isRecordingActive() || isThinking()
        LogFacade.getLogger()
            .d(
                TAG,
                "handleStop: isAnswerOrThinking = $isAnswerOrThinking"
            )
        // Marking must happen before stop() so that the chunks of the interrupted stream, which
        // may still arrive, are recognised.
        markObsoleteTtsId()
        pelraLixSession?.stop(ConditionalCallback(isAnswerOrThinking, this))
        onRecordFinish()
    }

    /**
     * Always marks an unfinished stream, then acts only while answering or thinking. It stops if
     * the answer is showing in talk mode or either pause flag is set, and otherwise listens again.
     */
    private fun handleStopTts() {
        LogFacade.getLogger().d(TAG, "handleStopTts: ")
        markObsoleteTtsId()
        if (!isRecordingActive() && !isThinking()) {
            return
        }
        if (isTtsPlaying() || pageConfigFlow.value.isPaused || isPaused) {
            handleStop()
        } else {
            handleStartListen()
        }
    }

    private fun handleAnswerState(intent: AnswerStateIntent) {
        // Read before the update so that closing an answer that had been visible can restart
        // listening.
        val wasVisible = pageConfigFlow.value.isAnswerVisible()
        pageConfigFlow.update { it.copy(isAnswerShowing = intent.isShowing, isAnswerBlocking = intent.isBlocking) }
        if (intent.isBlocking && intent.isShowing) {
            onBlockedCallback?.invoke()
            pelraLixSession?.interrupt()
        } else if (wasVisible) {
            handleStartListen()
        }
    }

    /**
     * Returns at once if the panel's pause flag already matches. Pausing only calls the session.
     * Resuming returns at any of these guards: picture busy, blocking answer state, or record
     * status 0. It then dismisses the answer and resumes. In talk mode with a stopped session it
     * listens with the callback; otherwise it runs the callback directly.
     */
    fun handleSwitchPause(isPause: Boolean, function: (() -> Unit)?= null) {
        LogFacade.getLogger().d(
            TAG,
            "handleSwitchPause: isPause = $isPause"
        )
        if (pageConfigFlow.value.isPaused == isPause) {
            return
        }
        if (isPause) {
            pelraLixSession?.pause()
        } else {
            if (isPicBusy()) {
                return
            }
            if (tryInterruptTts()) {
                return
            }
            if (isRecordIdle()) {
                return
            }
            invokeDismissCallback()
            pelraLixSession?.resume(true)
            if (pageConfigFlow.value.isTalkMode && isStopped()) {
                handleStartListen(function)
            } else {
                function?.invoke()
            }
        }
    }

    companion object {
        private const val TAG = "ChatLandingPanelViewModel"
    }

}
