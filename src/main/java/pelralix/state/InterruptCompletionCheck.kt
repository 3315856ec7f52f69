/*
 * Ends an interrupt only after the TTS, ASR and both timeout flags are all set, and only once.
 * Because alreadyFinished is set, later calls do nothing even when all four flags stay true.
 */
package pelralix.state

import pelralix.control.AsrResultParam
import kotlin.jvm.internal.Ref

class InterruptCompletionCheck(
    private val ttsDone: Ref.BooleanRef,
    private val asrDone: Ref.BooleanRef,
    private val ttsTimeoutDone: Ref.BooleanRef,
    private val asrTimeoutDone: Ref.BooleanRef,
    private val alreadyFinished: Ref.BooleanRef,
    private val controller: PelraLixState,
) : () -> Unit {

    override fun invoke() {
        // Finishes the interrupt only once, after all four signals have arrived
        if (ttsDone.element && asrDone.element &&
            ttsTimeoutDone.element && asrTimeoutDone.element &&
            !alreadyFinished.element
        ) {
            // This flag is set before the stop callback runs, so a call back into this check from
            // inside that callback cannot finish the interrupt a second time.
            alreadyFinished.element = true
            controller.log("打断方法执行完毕")
            controller.stateMachine.stopCallback?.invoke()
            controller.log("打断方法后续需要执行的方法执行完毕")
            // The stop callback is cleared after its single use, so a later interrupt does not run
            // it again.
            controller.stateMachine.stopCallback = null
            controller.stateMachine.interrupting = false
            (controller.stateMachine.pendingParam as? AsrResultParam)?.callback
                ?.onResult(true)
            // Only a pending AsrResultParam has its callback told success. Any pending param is
            // cleared either way.
            controller.stateMachine.pendingParam = null
        }
    }
}
