package app.chat2

import app.tts.PlayTask

/**
 * Does nothing while DuplexAudioManager.player is null, so pause events are dropped.
 */
internal val playTaskPauseDispatcher: (PlayTask) -> Unit = { playTask ->
    DuplexAudioManager.getPlayer()?.onPause(playTask)
}
