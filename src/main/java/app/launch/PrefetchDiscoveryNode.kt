/*
 * Runs a launch-chain step that starts four loads in parallel. It takes whichever feed source
 * finishes first, then waits for that source together with the teenager-mode and server-host
 * loads. When all three are done, the chain proceeds.
 */
package app.launch

import android.content.Context
import app.launch2.LaunchNode
import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.selects.select
import app.duplex.log.LogFacade
import noderesult.NodeResults

class PrefetchDiscoveryNode(
    private val startContext: Context = AppContextHolder.getAppContext(),
    private val scope: CoroutineScope = GlobalScope,
) : LaunchNode() {

    private val TAG = "AppLaunchChain-PrefetchDiscoveryDataNode"

    override suspend fun launch(context: Context, input: Any?): Any {
        LogFacade.getLogger().d(TAG, "handleNode start")
        // Each load starts right away on the injected scope, which is GlobalScope by default,
        // rather than in the caller's coroutine, so the loads outlive launch.
        val feedLoad = scope.async { loadFeed(this@PrefetchDiscoveryNode) }
        val cachedFeedLoad = scope.async { loadCachedFeed() }
        val teenagerModeLoad = scope.async { loadTeenagerMode(this@PrefetchDiscoveryNode) }
        val serverHostLoad = scope.async { loadServerHost() }
        // whichever of the first two loads finishes first joins the final wait
        val first = select<Deferred<Any?>> {
            feedLoad.onAwait { feedLoad }
            cachedFeedLoad.onAwait { cachedFeedLoad }
        }
        // The feed load that lost the select is never awaited and keeps running; awaitAll rethrows
        // the first failure among these three.
        awaitAll(first, teenagerModeLoad, serverHostLoad)
        LogFacade.getLogger().d(TAG, "handleNode end")
        return NodeResults.proceed()
    }

}
