/*
 * While thinking, only two actions count: the first answer piece moves to answering, and an
 * interrupt moves to listening inside its trailing block; others are ignored.
 */
package pelralix.state

import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus

/** The question is heard and the answer is awaited: its first piece starts the answer. */
class ThinkingState(override val stateMachine: PelraLixStateMachine) : PelraLixState(stateMachine) {

    override fun getDefaultStatus() = DigitalHumanStatus.THINKING

    override fun handleAction(action: DigitalHumanAction, result: StateParam?, setState: (DigitalHumanStatus) -> Unit) {
        when (action) {
            // Nothing is played here; only the status is handed to setState.
            DigitalHumanAction.FORCE_START_TTS_PLAY -> setState(DigitalHumanStatus.ANSWERING)
            DigitalHumanAction.INTERRUPT_TO_START_LISTEN -> interrupt(!config.keepAsr, result) {
                setState(DigitalHumanStatus.LISTENING)
            }
            else -> {}
        }
    }

    /**
     * Entering thinking starts nothing of its own.
     */
    override fun onStatusChanged(oldState: DigitalHumanStatus, result: StateParam?) {
    }
}
