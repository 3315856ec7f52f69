/*
 * Wraps a block so that any failure, exception or error alike, is swallowed and replaced by a
 * fallback.
 */
package concurrent

/**
 * Runs work that may throw, with a fallback for when it does.
 */
object AsyncExecutor {
    /** Runs [block]; when it throws, runs [onError] instead of passing the error on. */
    /** The group chat's name for [safeRun]. */
    @JvmStatic
    fun execute(block: () -> Unit, onError: () -> Unit) = safeRun(block, onError)

    @JvmStatic
    fun safeRun(block: () -> Unit, onError: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            // The throwable itself is dropped, and onError gets no details of it.
            onError()
        }
    }
}
