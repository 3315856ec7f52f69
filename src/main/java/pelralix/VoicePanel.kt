/*
 * Implementers supply the core members; the default members only rename them for the panel view
 * model and add fixed arguments. speak always passes true as isManualStopStream, and interrupt,
 * cancel and release pass no finish callback to stop or destroy.
 */
package pelralix

import android.view.View
import app.tts.PlayTask
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import voice.AsyncCallback
import voice.ErrorReporter

/**
 * A digital-human voice session: listening, speaking an answer, pausing and stopping, and the view
 * the figure is shown in.
 */
interface VoicePanel {
    fun currentStatus(): DigitalHumanStatus

    fun getContentView(): View

    fun registerCallback(callback: ErrorReporter)

    fun setUp()

    fun interruptToStartListen(finishCallback: AsyncCallback? = null)

    fun forceStartTtsPlay(param: PlayTask, isManualStopStream: Boolean)

    fun pausePlay()

    fun continuePlay(hasAsrExpection: Boolean)

    fun isPaused(): Boolean

    fun stop(finishCallback: AsyncCallback? = null)

    fun destroy(finishCallback: AsyncCallback? = null)

    // The panel view model's names for the members above.
    fun getStatus(): DigitalHumanStatus = currentStatus()

    fun setListener(listener: ErrorReporter) = registerCallback(listener)

    fun start() = setUp()

    fun startListen(callback: AsyncCallback?) = interruptToStartListen(callback)

    /** Speaks a piece of the answer; once the answer is spoken the session listens again. */
    fun speak(task: PlayTask) = forceStartTtsPlay(task, true)

    fun pause() = pausePlay()

    /**
     * The flag is passed on unchanged as hasAsrExpection.
     */
    fun resume(restart: Boolean) = continuePlay(restart)

    /** Stops the answer (or the recording) and leaves the session stopped. */
    fun interrupt() = stop()

    fun cancel() = stop()

    fun release() = destroy()

    /**
     * hide only sets the content view to GONE; it calls no session member, so it neither pauses
     * nor stops anything.
     */
    fun hide() {
        getContentView().visibility = View.GONE
    }
}
