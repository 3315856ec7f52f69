/*
 * Relays playback events for a PlayTask from the speech engine to the owning TtsService's
 * ttsCallback, attaching the task's text, utterance id and task type; when ttsCallback is null the
 * relay is skipped.
 */
package app.duplex

import app.chat.duplex.Listener
import logging.Logger3
import ttsplay.PlayTask

class TtsPlayListener(private val duplexService: TtsService) : Listener {
    override fun onProgress(playTask: PlayTask, progress: Int) {
        Logger3.get().d("DuplexTTSService", "onProgress: task = $playTask, index = $progress")
        duplexService.ttsCallback?.onProgress(playTask, playTask.text, playTask.utteranceId, progress, playTask.taskType)
    }

    override fun onStart(playTask: PlayTask) {
        Logger3.get().d("DuplexTTSService", "onComplete: task = $playTask")
        duplexService.ttsCallback?.onFinish(playTask, playTask.text, playTask.utteranceId, playTask.taskType)
        // The controller's callback is cleared here even when ttsCallback is null.
        duplexService.getSpeechController().setCallback(null)
    }

    override fun onFinish(playTask: PlayTask) {
        Logger3.get().d("DuplexTTSService", "onPause: task = $playTask")
        duplexService.ttsCallback?.onPause(playTask, playTask.utteranceId, playTask.text)
    }

    override fun onError(playTask: PlayTask) {
        Logger3.get().d("DuplexTTSService", "onStart: task = $playTask")
        duplexService.ttsCallback?.onStart(playTask, playTask.utteranceId)
    }
}
