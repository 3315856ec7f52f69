/*
 * Runs one load inside the caller's scope. An async child picks a fetch path by connectivity and
 * request mode, then returns its result through Dispatchers.Main. The child is stored on the
 * loader as pendingRequest and then awaited, and any throwable from the await, cancellation
 * included, becomes LoadResult(3).
 */
package app.net.api

import android.content.Context
import com.baidu.android.util.connect.NetWorkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal class AsyncRequestCoroutine(
    private val client: ModelLoader,
    private val context: Context,
    private val request: ConfigRequest
) : suspend (CoroutineScope) -> LoadResult {

    override suspend fun invoke(scope: CoroutineScope): LoadResult {
        val deferred =
            scope.async {
                val rawResult =
                    if (NetWorkUtils.isConnected(context)) {
                        // Every mode other than 1 goes to fetchRemote, and only mode 1 takes the
                        // cached path.
                        if (request.mode != 1) {
                            client.fetchRemote(request)
                        } else {
                            client.fetchCached(request)
                        }
                    } else LoadResult(2)
                withContext(Dispatchers.Main) {
                    rawResult
                }
            }
        // Set before awaiting, so the loader holds the running deferred for as long as this call
        // is suspended.
        client.pendingRequest = deferred
        // Any failure while waiting for the request yields status 3.
        return try {
            deferred.await()
        } catch (it: Throwable) {
            LoadResult(3)
        }
    }
}
