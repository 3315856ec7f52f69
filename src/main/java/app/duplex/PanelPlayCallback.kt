/*
 * Turns the engine's speech events for a single-shot task into panel callback events and keeps the
 * panel's playing flag in step with them.
 */
package app.duplex

import app.tts.PlayTask
import app.duplex.log.LogFacade
import ttsservice.TtsCallbackDefaults
import ttscallback.SpeechListener

class PanelPlayCallback(
    private val panel: PanelTtsService,
    private val task: PlayTask,
) : SpeechListener {
    override fun onStart() {
        panel.playing = true
        panel.callback?.onStart(task, "")
    }
    override fun onProgress(cursor: Int) {
        panel.callback?.let { TtsCallbackDefaults.onProgress(it, task, task.text, "", cursor) }
    }
    override fun onComplete(isInterrupt: Boolean, isNetworkError: Boolean) {
        LogFacade.getLogger()
            .d(
                "PanelTTSService",
                "onComplete: isInterrupt = $isInterrupt isNetworkError = $isNetworkError ttsServiceCallback = ${panel.callback}"
            )
        // Playing is cleared before the listener hears of completion, and the engine is resumed
        // only after it has been told.
        panel.playing = false
        panel.callback?.let { TtsCallbackDefaults.onComplete(it, task, task.text, "", null, isInterrupt) }
        panel.ttsService.resume()
    }
    override fun onPause() {
        // A pause is reported as a text update that carries the whole task text with an empty
        // utterance id.
        panel.callback?.onTextUpdate(task, "", task.text)
    }

    override fun getText(): String = ""
}
