/*
 * Wraps a no-argument action so that invoking the wrapper runs it.
 */
package app.chat.history

class DeferredAction(
    private val action: () -> kotlin.Unit
) : () -> kotlin.Unit {
    override fun invoke() {
        action.invoke()
    }
}
