/*
 * Bridges the live-room enter callback to synthesize's suspended coroutine, resuming it with true
 * on success and false on error.
 */
package app.tts.panel

import app.chat4.PelraLix
import bridge.AudioChunkTask
import bridge.EnterCallback
import errors.TtsErrorInfo
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import landing.presenter.actions.LandingInfo

/**
 * Resumes synthesize's coroutine. The model is always a PelraLix here, since synthesize
 * returns early for anything else.
 */
internal class TtsCallback(
    private val controller: SpeechPanelController2,
    private val model: LandingInfo,
    private val continuation: CancellableContinuation<Boolean>,
    private val resetModelOnError: Boolean,
) : EnterCallback {
    override fun onSuccess(enterSuccess: AudioChunkTask) {
        // Storing the bridge makes the controller's getters and createPanel delegate to it.
        controller.provider = enterSuccess.getBridge()
        (model as PelraLix).liveEnabled = true
        continuation.resume(true)
    }

    override fun onError(errorData: TtsErrorInfo) {
        // When this flag is off, an error leaves liveEnabled as it was.
        if (resetModelOnError) {
            (model as PelraLix).liveEnabled = false
        }
        continuation.resume(false)
    }
}
