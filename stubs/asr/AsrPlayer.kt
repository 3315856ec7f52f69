/*
 * Stand-in for the digital-human renderer's player contract (the figure renderer that shows the
 * character and moves its lips with the answer's audio; its engine is native code that does not
 * load here). These are the members the voice session calls.
 */
package asr

import android.app.Application
import android.widget.FrameLayout
import app.asr.ErrorData
import app.tts.PlayTask

interface AsrPlayer {
    /** Sets the renderer up in [rootView]; its licence is checked first. */
    fun init(application: Application, rootView: FrameLayout)

    fun setCallback(callback: CallBack?)

    /** Feeds a piece of the answer's audio to the figure. */
    fun feedChunk(task: PlayTask, data: ByteArray)

    fun reset()

    fun stop()

    fun pause()

    fun resume()

    fun release()

    interface CallBack {
        fun onPlayStart()

        fun onPlayFinish()

        /** The renderer could not start (its licence refused, or its engine failed). */
        fun onError(errorData: ErrorData)
    }
}
