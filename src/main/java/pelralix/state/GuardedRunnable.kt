package pelralix.state

import kotlin.jvm.internal.Ref

class GuardedRunnable(
    private val done: Ref.BooleanRef,
    private val action: () -> Unit,
) : () -> Unit {

    // Runs the action at most once across everything sharing the same flag
    override fun invoke() {
        if (!done.element) {
            // The flag is set before the action, so a reentrant call does nothing.
            done.element = true
            action()
        }
    }
}
