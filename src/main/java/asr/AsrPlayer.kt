/*
 * Interface for the figure player of a voice session. Its nested CallBack turns the player's
 * HumanPlayerListener events into the session's finish and error calls. An implementer of CallBack
 * must supply onPlayStart, onPlayFinish and onError; the three listener methods have defaults
 * built on them.
 */
package asr

import android.app.Application
import android.widget.FrameLayout
import app.asr.ErrorData
import app.asr.ReportCodes
import app.tts.PlayTask
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import com.baidu.searchbox.components.digitalhuman.service.error.ErrorType
import frame.BitmapFrame
import humanplayer.HumanPlayerListener
import humanview.RenderViewHolder

/**
 * The figure's player of a voice session (the talking-avatar player, `calveno.CalveNoController`):
 * it shows the figure in the session's view once its licence is granted and moves its lips with the
 * answer's audio. The session calls it by the first group of names, the player's own are the second.
 */
interface AsrPlayer {
    /** Shows the figure in [rootView]; its licence is checked first. */
    fun init(application: Application, rootView: FrameLayout)

    fun setCallback(callback: CallBack?)

    /** Feeds a piece of the answer's audio to the figure. */
    fun feedChunk(task: PlayTask, data: ByteArray)

    fun reset()

    fun resume()

    fun setListener(listener: HumanPlayerListener?)

    /** The figure's resources ([renderViewHolder]) to show in [rootView]. */
    fun bindView(rootView: FrameLayout, renderViewHolder: RenderViewHolder?)

    fun showIn(application: Application, parentView: FrameLayout)

    fun activate()

    fun pausePlayback()

    fun resumePlayback()

    fun pause()

    fun interrupt()

    fun onVoiceData(playTask: PlayTask, data: ByteArray)

    fun onStatusChanged(oldStatus: DigitalHumanStatus, newStatus: DigitalHumanStatus)

    fun stop()

    fun endSynthesis()

    fun release()

    /** What the session hears of the player: its figure shown (the welcome done) or not. */
    interface CallBack : HumanPlayerListener {
        fun onPlayStart()

        fun onPlayFinish()

        /** The player could not start (its licence refused, or no figure to show). */
        fun onError(errorData: ErrorData)

        // A successful attach counts as the figure shown, so onPlayFinish fires. A failed attach
        // becomes a fatal licence error with report code code0101.
        override fun onViewAttached(attached: Boolean) {
            if (attached) {
                onPlayFinish()
            } else {
                onError(ErrorData(ErrorType.LICENSE, ReportCodes.code0101, "license refused", isFatal = true))
            }
        }

        // Only a failed show is reported, as a fatal render error. Success stays silent, leaving
        // onViewAttached to report the finish.
        override fun onShowResult(success: Boolean) {
            if (!success) {
                onError(ErrorData(ErrorType.RENDER, ReportCodes.code0101, "no figure to show", isFatal = true))
            }
        }

        // Frames are ignored unless an implementer overrides this.
        override fun onBitmapFrame(frame: BitmapFrame) {}
    }
}
