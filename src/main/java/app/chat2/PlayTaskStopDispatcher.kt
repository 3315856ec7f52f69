/*
 * Passes each stopped task to onComplete; dropped while no player is set.
 */
package app.chat2

import app.tts.PlayTask

internal val playTaskStopDispatcher: (PlayTask) -> Unit = { task ->
    DuplexAudioManager.getPlayer()?.onComplete(task)
}
