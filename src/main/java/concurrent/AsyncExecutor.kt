package concurrent

/**
 * Runs work that may throw, with a fallback for when it does.
 */
object AsyncExecutor {
    /** Runs [block]; when it throws, runs [onError] instead of passing the error on. */
    @JvmStatic
    fun safeRun(block: () -> Unit, onError: () -> Unit) {
        try {
            block()
        } catch (e: Throwable) {
            onError()
        }
    }
}
