/*
 * Resumes a continuation only while it is active, so late results are ignored.
 */
package coroutine

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

object ContinuationResumer {
    /** Resumes [continuation] with [value] unless it already completed or was cancelled. */
    @JvmStatic
    fun <T> resume(continuation: CancellableContinuation<T>, value: T) {
        // Resuming a finished continuation throws, so this check turns late or repeated values
        // into no-ops.
        if (continuation.isActive) {
            continuation.resume(value)
        }
    }
}
