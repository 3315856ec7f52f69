package app.chat2

import app.tts.PlayTask

/** Second stop callback; does the same as playTaskStopDispatcher. */
internal val playTaskStopDispatcherAlt: (PlayTask) -> Unit = { task ->
    DuplexAudioManager.getPlayer()?.onComplete(task)
}
