/*
 * Forwards each playback event to a function value defined in the package. Progress goes through
 * playTaskDispatcherWithMode, which takes the progress first and is then applied to the task.
 */
package app.chat2

import app.tts.PlayTask

/**
 * Hands the play queue's events for a task to the player listener through the dispatchers beside
 * it.
 */
object IPlayTaskDispatcher {
    fun notifyStart(task: PlayTask) = playTaskStartDispatcher(task)

    fun notifyProgress(task: PlayTask, progress: Int) = playTaskDispatcherWithMode(progress)(task)

    fun notifyPause(task: PlayTask) = playTaskPauseDispatcher(task)

    fun notifyComplete(task: PlayTask) = playTaskStopDispatcher(task)
}
