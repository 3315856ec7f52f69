package app.feed

import android.content.Context
import app.character.model.CharacterProfile
import app.discovery.FeedFetcher
import app.net.api.ConfigRequest
import app.net.api.LoadResult
import app.net.api.ModelLoader
import discovery.carousel.template.getSupportedTemplates
import discovery.carousel.template.route
import model.BotMessage
import store.ItemStore

/**
 * Every feed item is expected to be a BotMessage; only those with a supported template are routed.
 */
class FeedLoader(private val parser: () -> FeedPage?) : ItemStore() {
    private val fetcher = ModelLoader(parser)
    private var firstLoad = true
    /** A page handed in from outside, served once by the next load that asks for it. */
    var cachedResult: LoadResult? = null
    private var pendingRefresh = false
    private var retryCount = 0

    override suspend fun load(context: Context, request: ConfigRequest): LoadResult {
        val result = fetchWithCache(request, context, cachedResult)
        // latestData changes only on a valid result, so an invalid response leaves the previous
        // data in place.
        if (isResultValid(result)) {
            payload = result.state
        }

        if (result.code == 0) {
            val list = result.state as FeedPage?
            val items = list?.items
            if (items != null) {
                // Route only the items whose template is supported
                val routed = ArrayList<BotMessage>()
                // Any item that is not a BotMessage makes this cast throw, and nothing is routed.
                for (item in items) {
                    val model = item as BotMessage
                    if (getSupportedTemplates().contains(model.name)) {
                        routed.add(model)
                    }
                }
                for (model in routed) {
                    model.route()
                }
            }
        }

        // A cache hit sets pendingRefresh, so the cached response is dropped after one use and the
        // next load reads from the disk or the client.
        if (pendingRefresh && cachedResult != null) {
            cachedResult = null
            pendingRefresh = false
        }
        return result
    }

    private suspend fun fetchWithCache(
        request: ConfigRequest,
        context: Context,
        cached: LoadResult?
    ): LoadResult {
        val param = request.params as FeedRequest?
        val cache = cached
        if (param != null && param.enabled && cache != null) {
            pendingRefresh = true
            // A cache hit also ends first-load handling, so the disk read is skipped after it.
            firstLoad = false
            // A page read into other item models (the discover guide's, its character first with
            // the guide's prologue) is asked for again, read into this list's item models.
            val pinned = (cache.state?.items?.firstOrNull() as? BotMessage)?.config as? CharacterProfile
            if (cache.state !is FeedPage && pinned != null) {
                param.characterId = pinned.characterId
                param.prologue = pinned.prologue
                return fetcher.load(context, request)
            }
            return cache
        }
        // On the first load, try the locally stored response before hitting the client
        if (firstLoad) {
            // Cleared before reading, so the disk is tried at most once even when it yields
            // nothing or an invalid response.
            firstLoad = false
            // The first page the launch chain prefetched (FeedFetcher), read into this list's item
            // models from the answer kept for its request.
            val disk = FeedFetcher.request?.takeIf { FeedFetcher.result != null }?.let { fetcher.fetchCached(it) }
            if (disk != null && isResultValid(disk)) {
                return disk
            }
        }
        return fetcher.load(context, request)
    }

    fun close() {
        fetcher.reset()
    }
}
