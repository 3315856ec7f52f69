package app.chat2

import av.PlayTask

/**
 * Does nothing while DuplexAudioManager.player is null, so the error is dropped.
 */
internal val playTaskErrorDispatcher: (PlayTask) -> Unit = { playTask ->
    DuplexAudioManager.player?.onError(playTask)
}
