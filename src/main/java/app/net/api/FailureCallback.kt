/*
 * Completes the loader's continuation with LoadResult(1) on failure, whatever code or message is
 * passed in.
 */
package app.net.api

import kotlinx.coroutines.CancellableContinuation

internal class FailureCallback(
    private val client: ModelLoader,
    private val continuation: CancellableContinuation<LoadResult>
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        client.complete(continuation, LoadResult(1))
    }
}
