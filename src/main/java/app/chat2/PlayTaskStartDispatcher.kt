package app.chat2

import app.tts.PlayTask

/**
 * Does nothing while DuplexAudioManager.player is null, so start events are dropped.
 */
internal val playTaskStartDispatcher: (PlayTask) -> Unit = { playTask ->
    DuplexAudioManager.getPlayer()?.onStart(playTask)
}
