/*
 * Sends player state to the controller's listener. Completion is forwarded only when playback
 * finished, and volume only while the status is LISTENING. The shared finished action runs after
 * every completion event.
 */
package pelralix.state

import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus
import pelralix.callback.ErrorReporter
import pelralix.listener.PlaybackStateBase
import kotlin.jvm.internal.Ref

class PlaybackStateListener(
    private val controller: PelraLixState,
    private val finishedFlag: Ref.ObjectRef<Function0<Unit>>,
    errorReporter: ErrorReporter,
) : PlaybackStateBase(errorReporter) {

    override fun onFinished(finished: Boolean) {
        if (finished) {
            controller.listener?.onFinished()
        }
        // This runs even when finished is false, so the follow-up action also happens when
        // playback did not complete.
        finishedFlag.element.invoke()
    }

    override fun onVolumeChanged(volume: Int) {
        if (controller.status == DigitalHumanStatus.LISTENING) {
            controller.listener?.onVolume(volume)
        }
    }
}
