/*
 * Reports a grouped playback's start, text progress and finish to the panel's current callback,
 * tagging each event with the task's utterance id.
 */
package app.duplex

import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType
import app.asr.ErrorData
import app.tts.PlayTask
import ttsservice.TtsCallbackDefaults
import ttscallback.TtsTextListener

class TtsPlayCallback(
    private val panel: PanelTtsService,
    private val task: PlayTask,
) : TtsTextListener {
    override fun onStart() {
        panel.playing = true
        panel.callback?.onStart(task, task.utteranceId)
    }
    override fun onText(currentText: String, cursor: Int) {
        panel.callback?.let { TtsCallbackDefaults.onProgress(it, task, currentText, task.utteranceId, cursor) }
    }
    override fun onTextUpdate(currentText: String) {
        panel.callback?.onTextUpdate(task, task.utteranceId, currentText)
    }
    override fun onComplete(isInterrupt: Boolean, isNetworkError: Boolean) {
        panel.playing = false
        // The engine is flushed before anything is reported and resumed only afterwards, with the
        // playing flag already cleared.
        panel.ttsService.flush()
        // A network error is reported as a separate error before the completion event, not in
        // place of it.
        if (isNetworkError) {
            panel.callback?.onError(
                ErrorData(ErrorType.TTS, "-1", "TTS合成错误")
            )
        }
        // The pending text is only taken (and cleared) when a callback is present.
        panel.callback?.let { TtsCallbackDefaults.onComplete(it, task, panel.takePendingText(task.utteranceId), task.utteranceId, null, isInterrupt) }
        panel.ttsService.resume()
    }
}
