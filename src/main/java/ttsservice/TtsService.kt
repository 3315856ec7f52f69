/*
 * Declares what the voice session needs from its speech presenter: a TtsCallback to report
 * progress and completion to, tasks to play, and ways to pause, continue, stop or reset playback.
 */
package ttsservice

import android.content.Context
import app.tts.PlayTask
import pelralix.ToggleListener

/** The voice session's speech presenter: it speaks the answer's tasks and stops, pauses or resets. */
interface TtsService {
    fun setCallback(callback: TtsCallback?)

    fun playTask(task: PlayTask)

    fun stopPlayback(context: Context, cancel: Boolean, release: Boolean, runStopRunnable: Boolean, callback: ToggleListener?)

    fun reset(asyncCallback: ToggleListener)

    fun pausePlay()

    fun continuePlay()
}
