/*
 * Handles entry into the ERROR status by stopping recording, halting TTS playback and resetting
 * the renderer, then passing one ErrorData to the listener for reporting and display. Every action
 * is ignored, so this state never changes the status itself.
 */
package pelralix.state

import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType
import app.asr.ErrorData

class ErrorState(
    override val stateMachine: PelraLixStateMachine
) : PelraLixState(stateMachine) {
    override fun getDefaultStatus() = DigitalHumanStatus.ERROR

    private val recorder = recognizer
    private val ttsPlayer = ttsController
    private val renderer = audioPlayer

    override fun onStatusChanged(oldStatus: DigitalHumanStatus, param: StateParam?) {

        // 录音模块
        recorder.stopRecord(true)

        // tts
        ttsPlayer.stopPlayback(activity, true, false, false, null)

        // 渲染
        renderer.reset()

        // 发送到上层
        val errorStateEnter = if (param is ErrorParam) {
            ErrorData(param.errorType, param.errorCode, param.errorMsg)
        } else {
            // A param of any other type, including null, becomes a HUMAN_STATE error with code "7"
            // and the param's text.
            ErrorData(ErrorType.HUMAN_STATE, "7", "param is not ErrorParam type，param is $param")
        }
        // Both report and show are skipped when listener is null.
        listener?.report(errorStateEnter)

        listener?.show(errorStateEnter)
    }

    override fun handleAction(
        action: DigitalHumanAction,
        param: StateParam?,
        setState: (DigitalHumanStatus) -> Unit
    ) {
    }

}
