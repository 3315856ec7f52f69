package app.chat2

import av.PlayTask

/** Second stop callback; does the same as playTaskStopDispatcher. */
internal val playTaskStopDispatcherAlt: (PlayTask) -> Unit = { task ->
    DuplexAudioManager.player?.onStop(task)
}
