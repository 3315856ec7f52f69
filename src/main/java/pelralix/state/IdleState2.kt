/*
 * A state that reacts to only three actions and ignores the rest. Setting up moves to resource
 * loading only while the owner is inactive. Interrupt-to-listen and a forced answer need it
 * active, and the move to listening waits until the shared interrupt sequence completes. Its
 * default status is STOP, and status changes do nothing here.
 */
package pelralix.state

import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus

class IdleState2(override val stateMachine: PelraLixStateMachine) : PelraLixState(stateMachine) {

    override fun handleAction(action: DigitalHumanAction, result: StateParam?, setState: (DigitalHumanStatus) -> Unit) {
        when (action) {
            DigitalHumanAction.SET_UP -> {
                if(!isActive()) {
                    setState(DigitalHumanStatus.RESOURCE_LOADING)
                }

            }

            DigitalHumanAction.INTERRUPT_TO_START_LISTEN -> {
                if(isActive()) {
                    // ASR is stopped only when config.keepAsr is false; otherwise recognition
                    // carries on into listening.
                    interrupt(!config.keepAsr, result) {
                        setState(DigitalHumanStatus.LISTENING)
                    }
                }
            }

            DigitalHumanAction.FORCE_START_TTS_PLAY -> {
                if(isActive()) {
                    setState(DigitalHumanStatus.ANSWERING)
                }

            }

            else -> {
            }
        }
    }

    override fun getDefaultStatus(): DigitalHumanStatus {
        return DigitalHumanStatus.STOP
    }

    override fun onStatusChanged(
        oldState: DigitalHumanStatus,
        result: StateParam?
    ) {

    }
}
