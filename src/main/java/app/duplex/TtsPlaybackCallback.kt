/*
 * Adapts player events for one play task into calls on the service's current callback, reading the
 * callback afresh on each event so a later change or removal takes effect. Events are dropped
 * while no callback is set.
 */
package app.duplex

import playback.PlayTask
import app.duplex.log.LogFacade
import app.tts.PanelAsrService
import player.PlayCallback

class TtsPlaybackCallback(
    private val service: PanelTtsService,
    private val task: PlayTask
) : PlayCallback {

    override fun getText(): String = ""

    /**
     * Both flags are only logged; the callback gets the task's display text either way.
     */
    override fun onComplete(complete: Boolean, hasError: Boolean) {
        LogFacade.getLogger().d(
            "PanelTTSService",
            "onComplete: isInterrupt = $complete isNetworkError = $hasError ttsServiceCallback = ${service.callback}"
        )
        service.callback?.let { callback ->
            callback.onComplete(
                task,
                task.displayText,
                ""
            )
        }
        // ASR info is cleared on every completion, even with no callback.
        PanelAsrService.clearAsrInfo()
    }

    override fun onPause() {
        service.callback?.let { callback ->
            callback.onPause(
                task,
                "",
                task.displayText
            )
        }
    }

    override fun onProgress(progress: Int) {
        service.callback?.let { callback ->
            callback.onProgress(
                task,
                task.displayText,
                "",
                progress
            )
        }
    }

    override fun onStart() {
        service.callback?.let { callback ->
            callback.onStart(task, "")
        }
    }
}
