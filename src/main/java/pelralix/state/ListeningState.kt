/*
 * Drives the listening status: entering it records again through onStatusChanged and startInput,
 * wake and recognition actions lead to the thinking status, and recognizer callbacks are filtered
 * by the current status. The state machine calls handleAction and onStatusChanged, and startInput
 * registers its listener before recording begins.
 */
package pelralix.state

import app.asr.AsrController
import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import pelralix.control.AsrResultParam

class ListeningState(override val stateMachine: PelraLixStateMachine) :
        PelraLixState(stateMachine) {
    /**
     * Holds the recognizer value read once, when this state is constructed.
     */
    private var asrClient: AsrController = recognizer

    override fun getDefaultStatus(): DigitalHumanStatus = DigitalHumanStatus.LISTENING

    override fun handleAction(
            action: DigitalHumanAction,
            result: StateParam?,
            changeState: (DigitalHumanStatus) -> Unit
    ) {
        when (action) {
            DigitalHumanAction.WAKE -> {
                changeState(DigitalHumanStatus.THINKING)
            }
            DigitalHumanAction.ASR_RESULT -> {
                interrupt(!stateMachine.isBusy, result) { changeState(DigitalHumanStatus.THINKING) }
            }
            DigitalHumanAction.ASR_CALLBACK -> {
                if (stateMachine.isBusy) {
                    // While busy, only report back to the caller instead of interrupting
                    (result as? AsrResultParam)?.callback?.onStateChanged(true)
                } else {
                    // The else branch runs only when isBusy was just false, so the flag passed
                    // here is true unless another thread set isBusy between the two reads.
                    interrupt(!stateMachine.isBusy, result) { startInput() }
                }
            }
            else -> {}
        }
    }

    override fun onStatusChanged(oldState: DigitalHumanStatus, result: StateParam?) {
        startInput()
    }

    fun startInput() {
        // The listener is set before startRecord, so events from the new recording reach it.
        asrClient.setInputListener(StartCallback(this))
        asrClient.startRecord()
        log("开始执行 startInput 功能")
    }

    fun onAsrCallback(methodName: String, runnable: () -> Unit) {
        // Volume callbacks run only in the listening status; other callbacks also run while busy
        // in thinking or answering, and are logged when dropped.
        if (status == getDefaultStatus()) {
            runnable()
        } else if (stateMachine.isBusy &&
                        methodName != "onVolumeChanged" &&
                        (status == DigitalHumanStatus.THINKING ||
                                status == DigitalHumanStatus.ANSWERING)
        ) {
            runnable()
        } else if (methodName != "onVolumeChanged") {
            log("当前 asr $methodName 回调时，状态为$status, 不满足执行条件")
        }
    }
}
