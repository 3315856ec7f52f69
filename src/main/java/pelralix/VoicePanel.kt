package pelralix

import android.view.View
import app.tts.PlayTask
import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import voice.AsyncCallback

/**
 * A digital-human voice session as the voice panel's view model drives it: listening, speaking an
 * answer, pausing and stopping, and the view the figure is shown in.
 */
interface VoicePanel {
    fun getStatus(): DigitalHumanStatus

    fun getContentView(): View

    fun startListen(callback: AsyncCallback?)

    fun speak(task: PlayTask)

    fun interrupt()

    fun cancel()

    fun pause()

    fun resume(restart: Boolean)

    fun stop(callback: AsyncCallback?)

    fun release()
}
