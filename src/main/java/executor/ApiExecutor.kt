/*
 * Runs a block and sends any Exception it throws to onError instead of the caller.
 */
package executor

/** Runs an answer's handling; a failure while handling it goes to [onError] instead of the caller. */
object ApiExecutor {
    @JvmStatic
    fun execute(block: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            onError(e)
        }
    }
}
