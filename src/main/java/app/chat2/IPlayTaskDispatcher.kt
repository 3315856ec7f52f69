package app.chat2

import app.tts.PlayTask

/**
 * Hands the play queue's events for a task to the player listener through the dispatchers beside
 * it. The listener's slots are named off from what they carry: its one implementation
 * (app/duplex/DuplexTtsService) takes the start at onError and the pause at onStart, so start goes
 * through the error dispatcher and pause through the start dispatcher.
 */
object IPlayTaskDispatcher {
    fun notifyStart(task: PlayTask) = playTaskErrorDispatcher(task)

    fun notifyProgress(task: PlayTask, progress: Int) = playTaskDispatcherWithMode(progress)(task)

    fun notifyPause(task: PlayTask) = playTaskStartDispatcher(task)

    fun notifyComplete(task: PlayTask) = playTaskStopDispatcher(task)
}
