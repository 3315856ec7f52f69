/*
 * Turns TTS playback events into state machine actions and listener calls, each passed through
 * checkStatusThen with a status list chosen by busy mode. Audio chunks go to the player, and in
 * busy mode to the recognizer as well. On completion the work moves to the UI thread, releases the
 * player, and then either returns to listening or stops, as the shared flag says at that moment.
 */
package pelralix.state

import com.baidu.searchbox.components.digitalhuman.core.state.DigitalHumanAction
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import app.asr.ErrorData
import app.tts.PlayTask
import ttsservice.TtsCallback
import kotlin.jvm.internal.Ref

class TtsPlaybackListener(
    private val controller: PelraLixState,
    private val finishedFlag: Ref.BooleanRef,
) : TtsCallback {

    /**
     * This list is chosen once at construction from isBusyMode. Completion, error, progress and
     * audio events are all checked against it, while onStart picks its own list.
     */
    private val pendingList: List<DigitalHumanStatus> = if (controller.config.isBusyMode) {
        controller.busyStates
    } else {
        controller.speakingStates
    }

    override fun onStart(playTask: PlayTask, utteranceId: String) {
        // Start is checked against a wider list: all states in busy mode, and idle states
        // otherwise.
        val list = if (controller.config.isBusyMode) {
            controller.allStates
        } else {
            controller.idleStates
        }
        controller.checkStatusThen("onTtsStart", list) {
            controller.sendAction(DigitalHumanAction.WORK_FLOW_START_TTS_PLAY_SUCCESS)
            controller.listener?.onPlayStart(utteranceId)
            controller.log("tts onTtsStart 开始播放了")
        }
    }

    override fun onComplete(
        playTask: PlayTask,
        text: String,
        utteranceId: String,
        chunkData: String?,
        isInterrupt: Boolean,
    ) {
        controller.log("onTtsComplete text = $text")
        controller.checkStatusThen("onTtsComplete", pendingList) {
            // Completion work moves onto the UI thread, and a null chunkData reaches the listener
            // as an empty string.
            controller.activity.runOnUiThread {
                handleComplete(controller, text, utteranceId, chunkData.orEmpty(), finishedFlag)
            }
        }
    }

    private fun handleComplete(
        controller: PelraLixState,
        text: String,
        utteranceId: String,
        chunkData: String,
        playFinishToListen: Ref.BooleanRef,
    ) {
        // The player is released before the listener hears of completion and before the next
        // action is sent.
        controller.audioPlayer.release()
        controller.listener?.onPlayComplete(text, utteranceId, chunkData)
        // The flag is read at completion rather than at construction, so whoever holds this ref
        // can change the outcome while playback runs.
        if (playFinishToListen.element) {
            controller.log("tts 播放完成，根据参数，我要开始回到聆听态了")
            controller.sendAction(DigitalHumanAction.WORK_FLOW_END_TTS_PLAY)
        } else {
            controller.log("tts 播放完成，根据参数，我要开始回到静止态了")
            controller.sendAction(DigitalHumanAction.STOP)
        }
    }

    override fun onError(errorData: ErrorData) {
        controller.checkStatusThen("onTtsError", pendingList) {
            controller.onError(errorData)
        }
    }

    override fun onProgress(
        playTask: PlayTask,
        text: String,
        utteranceId: String,
        index: Int,
        chunkData: String?,
    ) {
        controller.checkStatusThen("onTtsProgress", pendingList) {
            controller.listener?.onPlayProgress(text, utteranceId, index, chunkData.orEmpty())
            controller.log("tts 播放回调text is $text   index is $index")
        }
    }

    override fun onAudioData(playTask: PlayTask, data: ByteArray, isEnd: Boolean) {
        controller.checkStatusThen("onDataArrived", pendingList) {
            // Chunks are handed to the recognizer only in busy mode (the microphone is open while
            // the answer plays). Every accepted chunk still goes to the player.
            if (controller.config.isBusyMode) {
                controller.recognizer.onAudioData(data)
            }
            controller.audioPlayer.feedChunk(playTask, data)
            controller.log("接收 tts 播放数据 onDataArrived")
        }
    }

    /**
     * Text updates are ignored.
     */
    override fun onTextUpdate(playTask: PlayTask, utteranceId: String, text: String) {
    }
}
