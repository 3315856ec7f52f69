package app.feed

import android.content.Context
import ui.BaseLoader
import xi.ChatModel
import zi.FeedBoxClient
import zi.FeedBoxRequest
import zi.FeedBoxResponse
import discovery.carousel.template.route
import discovery.carousel.template.supportedTemplates

/**
 * Every feed item is expected to be a ChatModel; only those with a supported template are routed.
 */
class FeedLoader(private val parser: () -> IMessageParser?) : BaseLoader() {
    private val parserDelegate = FlowProcessors(parser)
    private val fetcher = FeedBoxClient(parser)
    private var firstLoad = true
    private var cachedResult: FeedBoxResponse? = null
    private var pendingRefresh = false
    private var retryCount = 0

    override suspend fun load(context: Context, request: FeedBoxRequest): FeedBoxResponse {
        val result = fetchWithCache(request, context, cachedResult)
        // latestData changes only on a valid result, so an invalid response leaves the previous
        // data in place.
        if (isResultValid(result)) {
            latestData = result.data
        }

        if (result.code == 0) {
            val list = result.data as FeedPage?
            val items = list?.items
            if (items != null) {
                // Route only the items whose template is supported
                val routed = ArrayList<ChatModel>()
                // Any item that is not a ChatModel makes this cast throw, and nothing is routed.
                for (item in items) {
                    val model = item as ChatModel
                    if (supportedTemplates.contains(model.templateId)) {
                        routed.add(model)
                    }
                }
                for (model in routed) {
                    route(model)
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
        request: FeedBoxRequest,
        context: Context,
        cached: FeedBoxResponse?
    ): FeedBoxResponse {
        val param = request.params as FeedRequest?
        val cache = cached
        if (param != null && param.enabled && cache != null) {
            pendingRefresh = true
            // A cache hit also ends first-load handling, so the disk read is skipped after it.
            firstLoad = false
            return cache
        }
        // On the first load, try the locally stored response before hitting the client
        if (firstLoad) {
            // Cleared before reading, so the disk is tried at most once even when it yields
            // nothing or an invalid response.
            firstLoad = false
            val disk = ChatConfig.loadCachedResponse()
            if (disk != null && isResultValid(disk)) {
                return disk
            }
        }
        return fetcher.fetch(context, request)
    }

    fun close() {
        fetcher.cancel()
    }
}
