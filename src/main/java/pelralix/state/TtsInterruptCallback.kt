/*
 * Handles the TTS service's report that an interrupt has finished: it sets the shared done flag,
 * removes the pending timeout Runnable from the state machine's handler, logs, and then runs the
 * shared finish action.
 */
package pelralix.state

import kotlin.jvm.internal.Ref

class TtsInterruptCallback(
    private val finished: Ref.BooleanRef,
    private val controller: PelraLixState,
    private val timeoutTask: Ref.ObjectRef<Runnable>,
    private val onFinish: Ref.ObjectRef<Function0<Unit>>,
) : () -> Unit {

    override fun invoke() {
        finished.element = true
        controller.stateMachine.handler.removeCallbacks(
            timeoutTask.element
        )
        controller.log("tts 服务通知打断完成")
        onFinish.element.invoke()
    }
}
