/*
 * Loads one page per call, choosing among three sources in order: a cached page, a ready result
 * from InputModeBridge on the first call, or a network load. The payload is stored only when the
 * result is ready.
 */
package app.discovery

import android.content.Context
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import store.ItemStore

class PagedLoader(private val parser: () -> PageResult) : ItemStore() {
    private val pageReader = ModelLoader(parser)
    private val pageLoader = app.net.api.ModelLoader(parser)

    private var cachedPage: LoadResult? = null
    private var servedFromCache: Boolean = false
    private var firstLoad: Boolean = true

    override suspend fun load(context: Context, request: ConfigRequest): LoadResult {
        // Throws if the request has no params or its params are not a PageParams.
        val params = request.params!! as PageParams

        val result: LoadResult = when {
            params.enabled && cachedPage != null -> {//return the cached page
                servedFromCache = true
                firstLoad = false
                cachedPage!!
            }
            firstLoad -> {//first load
                firstLoad = false
                val alreadyReady = InputModeBridge.getResult()
                if (alreadyReady != null && alreadyReady.isReady()) {
                    // This early return skips both the payload update and the cache clearing
                    // below.
                    return alreadyReady
                } else {
                    pageLoader.load(context, request)
                }
            }
            else -> {
                pageLoader.load(context, request)
            }
        }


        if (result.isReady()) {
            payload = result.payload
        }

        // the cached page is served only once
        if (servedFromCache && cachedPage != null) {
            // Clearing the cache here sends the next call, even with enabled set, to the network
            // load, because firstLoad is already false.
            servedFromCache = false
            cachedPage = null
        }

        return result
    }

    fun reset() {
        pageLoader.reset()
    }

}
