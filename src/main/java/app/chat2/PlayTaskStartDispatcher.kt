package app.chat2

import app.tts.PlayTask

/**
 * Does nothing while DuplexAudioManager.player is null, so the start is dropped.
 */
internal val playTaskStartDispatcher: (PlayTask) -> Unit = { playTask ->
    DuplexAudioManager.getPlayer()?.onStart(playTask)
}
