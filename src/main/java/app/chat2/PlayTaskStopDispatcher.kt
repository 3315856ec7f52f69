package app.chat2

import av.PlayTask

/**
 * Does nothing while DuplexAudioManager.player is null, so the stop is dropped.
 */
internal val playTaskStopDispatcher: (PlayTask) -> Unit = { task ->
    DuplexAudioManager.player?.onStop(task)
}
