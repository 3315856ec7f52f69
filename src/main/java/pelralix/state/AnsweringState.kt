/*
 * While answering, further pieces play in place, and the end of playback or a completed interrupt
 * moves the session to listening; other actions are ignored.
 */
package pelralix.state

import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus

/** The answer is spoken, piece by piece; once it is spoken the session listens again. */
class AnsweringState(override val stateMachine: PelraLixStateMachine) : PelraLixState(stateMachine) {

    override fun getDefaultStatus() = DigitalHumanStatus.ANSWERING

    override fun handleAction(action: DigitalHumanAction, result: StateParam?, setState: (DigitalHumanStatus) -> Unit) {
        when (action) {
            // A piece whose parameter is not a TTSStartPlayParam is dropped without playing.
            DigitalHumanAction.FORCE_START_TTS_PLAY -> (result as? TTSStartPlayParam)?.let { playTts(it) }
            DigitalHumanAction.WORK_FLOW_END_TTS_PLAY -> setState(DigitalHumanStatus.LISTENING)
            // The first argument is true unless keepAsr is on; the move to listening is made
            // inside interrupt's trailing block.
            DigitalHumanAction.INTERRUPT_TO_START_LISTEN -> interrupt(!config.keepAsr, result) {
                setState(DigitalHumanStatus.LISTENING)
            }
            else -> {}
        }
    }

    override fun onStatusChanged(oldState: DigitalHumanStatus, result: StateParam?) {
        // The piece that started the answer is played on entry.
        (result as? TTSStartPlayParam)?.let { playTts(it) }
    }
}
