/*
 * Base for the voice panel's states: each subclass turns actions into status changes through
 * handleAction, while this class supplies the shared playback, recognition and interruption steps.
 * Every resource getter reads through stateMachine.pelraLix on each access, so states hold no
 * copies of their own. Interruption keeps its progress on the state machine (isBusy,
 * pendingCallback, pendingResult), so a repeated interrupt only swaps what runs at the end. Errors
 * reaching onError become either an ERROR action on the machine or a report to the listener.
 */
package pelralix.state

import android.app.Activity
import android.widget.FrameLayout
import app.asr.AsrController
import app.asr.ErrorData
import app.duplex.AsrInputListenerAdapter
import app.duplex.log.LogFacade
import asr.AsrPlayer
import avatar.AvatarController
import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import com.baidu.searchbox.components.digitalhuman.service.tts.PlayAction
import kotlin.jvm.internal.Ref
import llm.AudioPlayer
import pelralix.ToggleListener
import pelralix.VoicePanelConfig
import pelralix.control.AsrResultParam
import voice.ErrorReporter
import ttsservice.TtsService as TipView

abstract class PelraLixState(
    open val stateMachine: PelraLixStateMachine

) {

    fun playTts(param: TTSStartPlayParam) {
        val playTask = param.data
        // A mutable holder rather than a plain Boolean, so the listener's completion reads the
        // flag the caller set.
        val ttsFinish = Ref.BooleanRef()
        ttsFinish.element = param.playFinishToListen
        log("准备开始播放 tts，参数为：${param}")
        // Only a single or starting task clears the audio player first; any other action leaves
        // the player as it is.
        if (param.data.action == PlayAction.SINGLE || param.data.action == PlayAction.START) {
            audioPlayer.reset()
        }
        // The task carries a listener bound to this state
        playTask.callback = TtsPlaybackListener(this, ttsFinish)
        ttsController.playTask(playTask)
    }

    fun stopAsr(callback: () -> Unit) {
        // The error path and the cancel path both call finishCallback, and this flag keeps
        // callback to one run even if both fire.
        var asrFinish = false
        var finishCallback: () -> Unit = {
            if (!asrFinish) {
                asrFinish = true
                callback()
            }
        }
        // Captured once, so the stop's error path reports to the listener present when stopping
        // began.
        val errorListener = listener
        recognizer.setInputListener(object : AsrInputListenerAdapter() {
            override fun onInputError(errorData: ErrorData) {
                errorListener?.onError(errorData)
                log("asr 停止错误回调，为 $errorData")
                finishCallback()
            }

            override fun onInputCancel(result: Boolean) {
                log("asr 停止回调")
                finishCallback()
            }
        })
        recognizer.stopRecord(true)
    }

    fun stopTts(callback: () -> Unit) {
        ttsController.stopPlayback(activity, true, false, true, ToggleListener {
            callback()
        })
    }

    fun interrupt(needAsrStop: Boolean, result: StateParam?, callback: () -> Unit) {
        log("调用打断方法")
        // These are stored before the busy check, so a second interrupt during a running one
        // replaces what runs at the end: the last caller's callback and result win, and earlier
        // ones are dropped.
        stateMachine.pendingCallback = callback
        stateMachine.pendingResult = result
        if (stateMachine.isBusy) {
            log("当前正在打断中不允许再打断，但是把回调给替换了，执行最新的回调")
            return
        }
        log("打断方法开始执行")
        stateMachine.isBusy = true
        var ttsStop = false
        var asrStop = false
        var audioStop = false
        var ttsEngineStop = false
        var interruptFinished = false
        // Called after every flag change. Only when all four parts have stopped does it clear
        // isBusy and run the pending callback; interruptFinished keeps that to one run even if a
        // timeout and a real callback both arrive.
        var checkFinish: () -> Unit = {
            if (ttsStop && asrStop && audioStop && ttsEngineStop) {
                if (!interruptFinished) {
                    interruptFinished = true
                    log("interrupt 结果")
                    stateMachine.isBusy = false
                    stateMachine.pendingCallback?.invoke()
                    // The caller waiting on the action hears that it is done.
                    (stateMachine.pendingResult as? AsrResultParam)?.callback?.onStateChanged(true)
                }
            } else {
                log("当前数字人服务停止回调没有完成")
                log("asrStop : $asrStop")
                log("ttsStop : $ttsStop")
                log("audioStop : $audioStop")
                log("ttsEngineStop : $ttsEngineStop")
            }
        }
        // Fallback if the TTS stop callback never comes: after config.ttsTimeout ms it marks TTS
        // as stopped anyway. The ttsStop guard turns whichever of the timeout and the real
        // callback comes second into a no-op.
        var stopTtsTimeOutCallback: () -> Unit = {
            if (!ttsStop) {
                log("停止TTS引擎超时")
                ttsStop = true
                checkFinish()
            }
        }
        stopTts {
            if (!ttsStop) {
                log("interrupt 停止tts回调")
                ttsStop = true
                stateMachine.handler.removeCallbacks(stopTtsTimeOutCallback)
                checkFinish()
            }
        }
        stateMachine.handler.postDelayed(stopTtsTimeOutCallback, config.ttsTimeout)
        // When ASR must keep running, its flag is set at once so it does not hold up completion.
        if (needAsrStop) {
            var stopAsrTimeoutCallback: () -> Unit = {
                if (!asrStop) {
                    log("停止ASR引擎超时")
                    asrStop = true
                    checkFinish()
                }
            }
            stopAsr {
                if (!asrStop) {
                    log("interrupt 停止asr回调")
                    asrStop = true
                    stateMachine.handler.removeCallbacks(stopAsrTimeoutCallback)
                    checkFinish()
                }
            }
            stateMachine.handler.postDelayed(stopAsrTimeoutCallback, config.asrTimeout)
        } else {
            asrStop = true
            log("asr 服务无需停止")
            checkFinish()
        }

        // Audio and the TTS engine are stopped in-line and flagged straight after. If TTS and ASR
        // have already reported, the last checkFinish here completes the interrupt; otherwise
        // completion waits for their callbacks or timeouts.
        audioPlayer.stop()
        audioStop = true
        checkFinish()
        ttsEngine.stop()
        ttsEngineStop = true
        checkFinish()
    }

    abstract fun handleAction(
        action: DigitalHumanAction,
        result: StateParam?,
        setState: (DigitalHumanStatus) -> Unit)

    fun onError(errorData: ErrorData) {
        log("收到错误信息，errorData is $errorData")
        // Fatal errors become an ERROR action, with a null code sent as an empty string. Other
        // errors go only to the listener and are dropped when it is null.
        if (errorData.isFatal) {
            stateMachine.performAction(
                DigitalHumanAction.ERROR,
                ErrorParam(errorData.type, errorData.code ?: "", errorData.message)
            )
        } else {
            listener?.onError(errorData)
        }
    }
    abstract fun onStatusChanged(oldState: DigitalHumanStatus, result: StateParam?)


    abstract fun getDefaultStatus(): DigitalHumanStatus

    fun sendAction(action: DigitalHumanAction, result: StateParam? = null) {
        stateMachine.performAction(action, result)
    }

    /**
     * THINKING is in all three groups, and STOP is only among the idle states. Passing one of
     * these lists to checkStatusThen lets a late callback act only in those statuses.
     */
    var speakingStates: List<DigitalHumanStatus>  = arrayListOf<DigitalHumanStatus>().apply {
        add(DigitalHumanStatus.ANSWERING)
        add(DigitalHumanStatus.THINKING)
    }
    var idleStates: List<DigitalHumanStatus> = arrayListOf<DigitalHumanStatus>().apply {
        add(DigitalHumanStatus.STOP)
        add(DigitalHumanStatus.THINKING)
        add(DigitalHumanStatus.LISTENING)
    }
    var busyStates: List<DigitalHumanStatus> = arrayListOf<DigitalHumanStatus>().apply {
        add(DigitalHumanStatus.ANSWERING)
        add(DigitalHumanStatus.THINKING)
        add(DigitalHumanStatus.LISTENING)
    }

    var allStates: List<DigitalHumanStatus> = arrayListOf<DigitalHumanStatus>().apply {
        add(DigitalHumanStatus.STOP)
        add(DigitalHumanStatus.THINKING)
        add(DigitalHumanStatus.LISTENING)
        add(DigitalHumanStatus.ANSWERING)
    }

    val activity: Activity
        get() = stateMachine.pelraLix.activity

    val recognizer: AsrController
        get() = stateMachine.pelraLix.recognizer

    val config: VoicePanelConfig
        get() = stateMachine.pelraLix.getConfig()

    val status: DigitalHumanStatus
        get() = stateMachine.currentStatus

    val listener: ErrorReporter?
        get() = stateMachine.pelraLix.getListener()

    val ttsEngine: AudioPlayer
        get() = stateMachine.pelraLix.getTtsEngine()

    val audioPlayer: AsrPlayer
        get() = stateMachine.pelraLix.getAudioPlayer()

    val avatarController: AvatarController
        get() = stateMachine.pelraLix.getAvatarController()

    val container: FrameLayout?
        get() = stateMachine.pelraLix.getContainer()

    val ttsController: TipView
        get() = stateMachine.pelraLix.tipView()

    open fun isActive(): Boolean {
        return stateMachine.pelraLix.isActive()
    }

    /**
     * A callback whose status check fails is skipped rather than retried; only name and the
     * current status are logged.
     */
    fun checkStatusThen(name: String, states: List<DigitalHumanStatus>, callback: () -> Unit) {
        if (status in states) {
            callback()
        } else {
            log("当前 tts $name 回调时，状态为$status, 不满足执行条件")
        }
    }

    fun log(log: String) {
        // Every message is written at error level under one fixed tag, whatever its kind.
        LogFacade.getLogger().e("PelraLixCore", log)
    }

}
