/*
 * The two feed loaders share FeedFetcher.result, where a fetched page or the ready cached template
 * waits for the discovery page. The other two loaders read one setting each.
 */
package app.launch

import app.config3.ServerHostConfig
import app.discovery.FeedFetcher
import app.discovery.ModelLoader
import app.discovery.isReady
import app.launch2.LaunchNode
import app.net.api.LoadResult
import settings.ModelCacheManager

// The loads PrefetchDiscoveryNode starts before the main page opens.

/** The discovery feed's first page, kept in FeedFetcher.result for the discovery page. */
suspend fun loadFeed(node: LaunchNode): LoadResult? {
    FeedFetcher.fetchFeed(node.curContext)
    // Returns whatever FeedFetcher.result holds after the fetch, which may be null or a cached
    // template put there earlier.
    return FeedFetcher.result
}

/** The locally cached card template; it stands in for the first page until the feed arrives. */
suspend fun loadCachedFeed(): LoadResult {
    val cached = ModelLoader(FeedFetcher.FeedPageFactory).loadModel()
    // The cached template is stored only when no result is there yet and it is ready, so a feed
    // already fetched is kept. Either way the template is returned.
    if (FeedFetcher.result == null && cached.isReady()) {
        FeedFetcher.result = cached
    }
    return cached
}

/** The teenager-mode setting that every feed request carries. */
fun loadTeenagerMode(node: LaunchNode): Boolean = ModelCacheManager.instance().isTeenagerMode()

/** The server host the discovery list sends its requests to (read once, then kept). */
fun loadServerHost(): String = ServerHostConfig.host
