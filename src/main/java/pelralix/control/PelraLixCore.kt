package pelralix.control

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.pyramid.log.DigitalLogSpace
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import pelralix.api.AsyncCallback
import pelralix.api.PelraLixConfig
import pelralix.api.ErrorReporter
import pelralix.api.VoicePanel
import pelralix.asr.AsrController
import pelralix.audio.AudioPlayer
import pelralix.avatar.AvatarController
import pelralix.logging.DigitalLogger
import pelralix.player.AsrPlayer
import pelralix.state.AnsweringState
import pelralix.state.PelraLixStateMachine
import pelralix.state.ErrorState
import pelralix.state.IdleState2
import pelralix.state.ListeningState
import pelralix.state.SetupState
import pelralix.state.ThinkingState
import pelralix.state.TtsStartPlayParam
import pelralix.state.WelcomeState
import pelralix.tts.PlayTask
import pelralix.tts.TipView

/**
 * Voice panel driven by a state machine; pause and resume are handled here directly, while the
 * other actions go through the state machine.
 */
class PelraLixCore(
    override val activity: Activity,
    private val controllerModel: PelraLixConfig
) : VoicePanel, EditTouchListener {

    private var callback: ErrorReporter? = null
    private val contentLayout: FrameLayout = FrameLayout(activity).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private val stateMachine: PelraLixStateMachine = PelraLixStateMachine(this)

    private var ttsController: WelcomeState? = null
    private var paused = false
    private var destroyed = false

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Registers every state up front. The welcome state is kept in a field so isWelcomeActive can
     * query it later.
     */
    init {
        stateMachine.apply {
            addState(SetupState(this))
            ttsController = WelcomeState(this)
            addState(ttsController!!)
            addState(ListeningState(this))
            addState(AnsweringState(this))
            addState(ThinkingState(this))
            addState(ErrorState(this))
            addState(IdleState2(this))
        }
    }

    override val contentView: View
        get() = contentLayout

    override fun pausePlay() {
        log("pausePlay: $paused, ${this.currentStatus()}")
        // The ASR player is paused before the paused check, so a repeated pause call still pauses
        // it.
        asrPlayer().pause()
        if (paused) {
            return
        }
        when (currentStatus()) {
            DigitalHumanStatus.LISTENING -> {
                asrController().pause(true)
            }
            DigitalHumanStatus.ANSWERING -> {
                // With continuous listening, answering means the mic is live too, so the tip is
                // stopped and ASR paused. Otherwise only the tip is paused, so it can resume where
                // it left off.
                if (config().continuousListening) {
                    tipView().stop(activity, true, false)
                    asrController().pause(true)
                } else {
                    tipView().pause()
                }
            }
            DigitalHumanStatus.THINKING -> {
                if (config().continuousListening) {
                    asrController().pause(true)
                }
            }
            else -> {}
        }
        // The flag is set last, after every per-status pause has run.
        setPaused(true)
    }

    override fun interruptToStartListen(finishCallback: AsyncCallback?) {
        stateMachine.performAction(DigitalHumanAction.INTERRUPT_TO_START_LISTEN, StateParam(finishCallback))
    }

    override fun containerLayout(): FrameLayout {
        return contentLayout
    }

    override fun registerCallback(callback: ErrorReporter) {
        this.callback = callback
    }

    override fun isWelcomeActive(): Boolean {
        return if (isDestroyed()) {
            false
        } else {
            ttsController?.let {
                it.isActive()
            } ?: false
        }
    }

    override fun avatarController(): AvatarController {
        return controllerModel.avatarController()
    }

    override fun stop(finishCallback: AsyncCallback?) {
        stateMachine.performAction(DigitalHumanAction.STOP, StateParam(finishCallback))
    }

    override fun asrController(): AsrController {
        return controllerModel.asrController()
    }

    override fun currentCallback(): ErrorReporter? {
        // Returns null once destroyed, so no error or pause events reach the reporter during or
        // after teardown.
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
        stateMachine.performAction(DigitalHumanAction.FORCE_START_TTS_PLAY, TtsStartPlayParam(param, isManualStopStream))
    }

    override fun continuePlay(hasAsrExpection: Boolean) {
        log("continuePlay: $paused")
        // Resume is a no-op unless a pause actually took effect.
        if (!paused) {
            return
        }

        asrPlayer().resume()
        when (currentStatus()) {
            DigitalHumanStatus.LISTENING -> {
                asrController().resume()
            }
            DigitalHumanStatus.ANSWERING -> {
                if (config().continuousListening) {
                    // An ASR error during the pause makes a plain resume unusable, so listening
                    // restarts through the state machine instead.
                    if (hasAsrExpection) {
                        interruptToStartListen()
                    } else {
                        asrController().resume()
                    }
                } else {
                    tipView().resume()
                }
            }
            DigitalHumanStatus.THINKING -> {
                if (config().continuousListening) {
                    if (hasAsrExpection) {
                        interruptToStartListen()
                    } else {
                        asrController().resume()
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
        return stateMachine.status
    }

    override fun destroy(finishCallback: AsyncCallback?) {
        var inputFinish = false
        var outputFinish = false
        var asrFinish = false
        var ttsFinish = false
        var callbackInvoked = false
        // Reports completion once, after every part has finished releasing
        val finishHandleUnit = {
            if (inputFinish && outputFinish && asrFinish && ttsFinish) {
                // Each async part can finish twice, once by its release callback and once by its
                // timeout fallback; this flag keeps onComplete to a single call.
                if (!callbackInvoked) {
                    callbackInvoked = true
                    finishCallback?.onComplete(true)
                }
            }
        }
        // Set before anything is released, so currentCallback returns null and isWelcomeActive
        // returns false during teardown.
        destroyed = true
        contentLayout.removeAllViews()
        (contentLayout.parent as? ViewGroup)?.removeView(contentLayout)
        tipView().release(object : AsyncCallback {
            override fun onComplete(result: Boolean) {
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
            override fun onComplete(result: Boolean) {
                asrFinish = true
                finishHandleUnit()
            }
        })
        // The same fallback for ASR. At the latest, completion comes after the larger of the two
        // timeouts.
        mainHandler.postDelayed({
            asrFinish = true
            finishHandleUnit()
        }, config().asrReleaseTimeout)

        // Both players release synchronously, so their flags are set right after the call.
        asrPlayer().release()
        inputFinish = true
        finishHandleUnit()
        audioPlayer().release()
        outputFinish = true
        finishHandleUnit()
    }

    override fun tipView(): TipView {
        return controllerModel.tipView()
    }

    override fun asrPlayer(): AsrPlayer {
        return controllerModel.asrPlayer()
    }

    override fun config(): PelraLixConfig {
        return controllerModel
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    override fun audioPlayer(): AudioPlayer {
        return controllerModel.audioPlayer()
    }

    fun log(log: String) {
        DigitalLogger.log(log, tag = "PelraLixCore", logSpace = DigitalLogSpace.DIGITAL_HUMAN)
    }

    fun setPaused(p: Boolean) {
        // Notifies only on an actual change. The listener runs before the field updates, so
        // isPaused() still returns the old value inside it.
        if (p != paused) {
            this.currentCallback()?.onPauseChanged(p)
            paused = p
        }
    }
}
