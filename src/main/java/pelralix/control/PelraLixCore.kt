/*
 * Drives a voice panel with a rendered figure. Set-up, stop, interrupt-to-listen and forced TTS
 * playback are sent as actions to a state machine that holds seven states. Pause, resume and
 * teardown act directly on the recognizer, the figure's player, the audio player and the tip view,
 * all taken from the config. Pause and resume choose what to stop or restart from the machine's
 * current status and the continuous-listening setting, and they share the paused flag. Once
 * destroyed, figure resources are ignored, the error reporter is withheld and the welcome state
 * reads as inactive.
 */
package pelralix.control

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import app.asr.AsrController
import app.duplex.log.LogFacade
import asr.AsrPlayer
import avatar.AvatarController
import avatar.VirtualHumanRenderer
import humanview.RenderViewHolder
import resource.ResourceItem
import llm.AudioPlayer
import pelralix.VoicePanel
import pelralix.VoicePanelConfig
import pelralix.state.AnsweringState
import pelralix.state.PelraLixStateMachine
import pelralix.state.ErrorState
import pelralix.state.IdleState2
import pelralix.state.ListeningState
import pelralix.state.SetupState
import pelralix.state.ThinkingState
import pelralix.state.TTSStartPlayParam
import pelralix.state.WelcomeState
import app.tts.PlayTask
import pelralix.ToggleListener
import voice.AsyncCallback
import voice.ErrorReporter
import ttsservice.TtsService as TipView

class PelraLixCore(
    val activity: Activity,
    private val controllerModel: VoicePanelConfig
) : VoicePanel, VirtualHumanRenderer {

    private var callback: ErrorReporter? = null
    /**
     * Holds the figure's render view; it fills its parent, and destroy empties it and detaches it.
     */
    private val contentLayout: FrameLayout = FrameLayout(activity).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private val stateMachine: PelraLixStateMachine = PelraLixStateMachine(this)

    private var welcomeState: WelcomeState? = null
    private var paused = false
    private var destroyed = false

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Inside apply, this is the state machine, so each state is built around the machine and not
     * around the core; the welcome state is also kept so that isWelcomeActive can query it.
     */
    init {
        stateMachine.apply {
            addState(SetupState(this))
            welcomeState = WelcomeState(this)
            addState(welcomeState!!)
            addState(ListeningState(this))
            addState(AnsweringState(this))
            addState(ThinkingState(this))
            addState(ErrorState(this))
            addState(IdleState2(this))
        }
        // Registers the core as the download callback, which is how onResourceReady is reached.
        avatarController().setDownloadCallback(this)
    }

    /** The figure's resources are on disk: the figure's player gets them to show in this session. */
    override fun onResourceReady(target: ResourceItem, renderViewHolder: RenderViewHolder) {
        if (isDestroyed()) {
            return
        }
        asrPlayer().bindView(contentLayout, renderViewHolder)
    }

    override fun getContentView(): View = contentLayout

    override fun pausePlay() {
        log("pausePlay: $paused, ${this.currentStatus()}")
        // The figure's player is paused on every call, even when the panel is already paused; the
        // steps below run only on the first pause.
        asrPlayer().pause()
        if (paused) {
            return
        }
        when (currentStatus()) {
            DigitalHumanStatus.LISTENING -> {
                // In LISTENING, only recording stops; with continuous listening, ANSWERING also
                // stops tip-view playback and THINKING stops recording, while without it ANSWERING
                // just pauses the tip view.
                asrController().stopRecord(true)
            }
            DigitalHumanStatus.ANSWERING -> {
                if (config().continuousListening) {
                    tipView().stopPlayback(activity, true, false, false, null)
                    asrController().stopRecord(true)
                } else {
                    tipView().pausePlay()
                }
            }
            DigitalHumanStatus.THINKING -> {
                if (config().continuousListening) {
                    asrController().stopRecord(true)
                }
            }
            else -> {}
        }
        setPaused(true)
    }

    override fun interruptToStartListen(finishCallback: AsyncCallback?) {
        // The finish callback travels to the state machine wrapped in an AsrResultParam, as it
        // does for stop.
        stateMachine.performAction(DigitalHumanAction.INTERRUPT_TO_START_LISTEN, AsrResultParam(finishCallback))
    }

    fun containerLayout(): FrameLayout {
        return contentLayout
    }

    override fun registerCallback(callback: ErrorReporter) {
        this.callback = callback
    }

    fun isWelcomeActive(): Boolean {
        // Returns false after destroy and when no welcome state exists.
        return if (isDestroyed()) {
            false
        } else {
            welcomeState?.let {
                it.isActive()
            } ?: false
        }
    }

    fun avatarController(): AvatarController {
        return controllerModel.avatarController()
    }

    override fun stop(finishCallback: AsyncCallback?) {
        stateMachine.performAction(DigitalHumanAction.STOP, AsrResultParam(finishCallback))
    }

    fun asrController(): AsrController {
        return controllerModel.asrController()
    }

    fun currentCallback(): ErrorReporter? {
        // Returns null after destroy, so pause notifications and any other use of the reporter go
        // quiet once teardown starts.
        return if (isDestroyed()) {
            null
        } else {
            callback
        }
    }

    override fun setUp() {
        stateMachine.performAction(DigitalHumanAction.SET_UP)
    }

    override fun forceStartTtsPlay(param: PlayTask, isManualStopStream: Boolean) {
        stateMachine.performAction(DigitalHumanAction.FORCE_START_TTS_PLAY, TTSStartPlayParam(param, isManualStopStream))
    }

    override fun continuePlay(hasAsrExpection: Boolean) {
        log("continuePlay: $paused")
        // Resumes only from a paused panel, so a resume without a matching pause does nothing.
        if (!paused) {
            return
        }

        asrPlayer().resume()
        when (currentStatus()) {
            DigitalHumanStatus.LISTENING -> {
                asrController().startRecord()
            }
            DigitalHumanStatus.ANSWERING -> {
                if (config().continuousListening) {
                    // After a recognition error, listening restarts through the interrupt action
                    // instead of plain recording; for example, in THINKING with continuous
                    // listening and hasAsrExpection true, the machine receives
                    // INTERRUPT_TO_START_LISTEN.
                    if (hasAsrExpection) {
                        interruptToStartListen()
                    } else {
                        asrController().startRecord()
                    }
                } else {
                    tipView().continuePlay()
                }
            }
            DigitalHumanStatus.THINKING -> {
                if (config().continuousListening) {
                    if (hasAsrExpection) {
                        interruptToStartListen()
                    } else {
                        asrController().startRecord()
                    }
                }
            }
            else -> {}
        }
        setPaused(false)
    }

    override fun isPaused(): Boolean {
        return paused
    }

    override fun currentStatus(): DigitalHumanStatus {
        return stateMachine.currentStatus
    }

    override fun destroy(finishCallback: AsyncCallback?) {
        // The four flags are captured by the lambdas below and set by release callbacks or timers,
        // and callbackInvoked keeps finishCallback to a single call.
        var inputFinish = false
        var outputFinish = false
        var asrFinish = false
        var ttsFinish = false
        var callbackInvoked = false
        // Reports completion once, after every part has finished releasing
        val finishHandleUnit = {
            if (inputFinish && outputFinish && asrFinish && ttsFinish) {
                if (!callbackInvoked) {
                    callbackInvoked = true
                    finishCallback?.onStateChanged(true)
                }
            }
        }
        // Set first, so resource callbacks and reporter lookups that arrive during release are
        // already ignored.
        destroyed = true
        contentLayout.removeAllViews()
        (contentLayout.parent as? ViewGroup)?.removeView(contentLayout)
        tipView().reset(object : ToggleListener {
            override fun onChanged(played: Boolean) {
                ttsFinish = true
                finishHandleUnit()
            }
        })
        // Fallback in case the release callback never arrives
        mainHandler.postDelayed({
            ttsFinish = true
            finishHandleUnit()
        }, config().ttsReleaseTimeout)
        asrController().release(object : AsyncCallback {
            override fun onStateChanged(status: Boolean) {
                asrFinish = true
                finishHandleUnit()
            }
        })
        mainHandler.postDelayed({
            asrFinish = true
            finishHandleUnit()
        }, config().asrReleaseTimeout)

        // These two releases are treated as finished on return, so their flags are set right after
        // each call.
        asrPlayer().release()
        inputFinish = true
        finishHandleUnit()
        audioPlayer().release()
        outputFinish = true
        finishHandleUnit()
    }

    fun tipView(): TipView {
        return controllerModel.tipView()
    }

    fun asrPlayer(): AsrPlayer {
        return controllerModel.asrPlayer()
    }

    fun config(): VoicePanelConfig {
        return controllerModel
    }

    fun isDestroyed(): Boolean {
        return destroyed
    }

    fun audioPlayer(): AudioPlayer {
        return controllerModel.audioPlayer()
    }

    // The states' names for the members above.
    val recognizer: AsrController get() = asrController()

    fun getConfig() = config()

    fun getListener() = currentCallback()

    /**
     * The states' getTtsEngine returns the audio player, while getAudioPlayer returns the figure's
     * player.
     */
    fun getTtsEngine() = audioPlayer()

    fun getAudioPlayer() = asrPlayer()

    fun getAvatarController() = avatarController()

    fun getContainer() = containerLayout()

    fun isActive() = isWelcomeActive()

    fun isReleased() = isDestroyed()

    fun log(log: String) {
        LogFacade.getLogger().d("PelraLixCore", log)
    }

    fun setPaused(pause: Boolean) {
        // Notifies only on a real change. The reporter is called before the field updates, so
        // isPaused still returns the old value inside onPauseChanged.
        if (pause != paused) {
            this.currentCallback()?.onPauseChanged(pause)
            paused = pause
        }
    }
}
