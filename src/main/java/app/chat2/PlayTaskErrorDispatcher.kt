package app.chat2

import app.tts.PlayTask

/**
 * Does nothing while DuplexAudioManager.player is null, so the error is dropped.
 */
internal val playTaskErrorDispatcher: (PlayTask) -> Unit = { playTask ->
    DuplexAudioManager.getPlayer()?.onError(playTask)
}
