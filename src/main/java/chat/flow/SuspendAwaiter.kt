package chat.flow

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Base class exposing a computation as a suspend call.
 *
 * Subclasses implement [compute] to perform the core logic; its result
 * resumes the cancellable coroutine.
 */
abstract class SuspendAwaiter<T : Any, R : Any> {
    /** Override to implement the computation; the returned value is the result of [awaitResult]. */
    abstract fun compute(input: T): R?

    suspend fun awaitResult(input: T): R? =
        suspendCancellableCoroutine { cont ->
            cont.resume(compute(input))
        }
}
