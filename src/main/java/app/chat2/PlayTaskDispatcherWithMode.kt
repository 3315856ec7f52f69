/*
 * Builds a callback that reports each task's progress with this mode, skipped when no player
 * exists.
 */
package app.chat2

import app.tts.PlayTask

internal fun playTaskDispatcherWithMode(mode: Int): (PlayTask) -> Unit = { playTask ->
    DuplexAudioManager.getPlayer()?.onProgress(playTask, mode)
}
