/*
 * Runs when the ASR interrupt timeout fires. It sets the shared finished flag, logs, and runs the
 * shared timeout action held in the ref.
 */
package pelralix.state

import kotlin.jvm.internal.Ref

class AsrTimeoutCallback(
    private val finished: Ref.BooleanRef,
    private val controller: PelraLixState,
    private val onTimeout: Ref.ObjectRef<Function0<Unit>>,
) : () -> Unit {

    override fun invoke() {
        finished.element = true
        controller.log("asr容错超时通知")
        onTimeout.element.invoke()
    }
}
