/*
 * Relays synthesis events for one play task to the service callback, looked up per event. A play
 * state change reapplies the speaker, reports any error, completes the task and clears ASR info.
 */
package app.duplex

import app.tts.PanelAsrService
import app.tts.TtsListener
import app.tts.TtsManager
import playback.PlayTask
import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType
import errors.ErrorData

class TtsSynthesisCallback(
    private val service: PanelTtsService,
    private val task: PlayTask
) : TtsListener {
    override fun onError(currentText: String, code: Int) {
        service.callback?.let { callback ->
            callback.onProgress(task, currentText, task.text, code)
        }
    }

    override fun onPlayStateChanged(success: Boolean, hasError: Boolean) {
        TtsManager.applySpeaker()
        // The error is sent before onComplete; the success flag is not read.
        if (hasError) {
            service.callback?.onError(
                ErrorData(ErrorType.TTS, "-1", "TTS\u5408\u6210\u9519\u8bef")
            )
        }
        // consumePendingText is called only when a callback exists, inside this let.
        service.callback?.let { callback ->
            callback.onComplete(
                task,
                service.consumePendingText(task.text),
                task.text
            )
        }
        PanelAsrService.clearAsrInfo()
    }

    override fun onProgress(currentText: String) {
        service.callback?.onPause(task, task.text, currentText)
    }

    override fun onStart() {
        service.callback?.onStart(task, task.text)
    }
}
