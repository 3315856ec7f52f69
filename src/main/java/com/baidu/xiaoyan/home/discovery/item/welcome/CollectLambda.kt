/*
 * Suspending lambda that collects flow through a FlowForwardCollector, which handles status-1
 * states on owner.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.welcome.state.WelcomeMessageState

class CollectLambda(
    var flow: Flow<WelcomeMessageState>,
    var owner: WelcomeMessageComponent
) : suspend (FlowCollector<WelcomeMessageState>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<WelcomeMessageState>) {
        // Each invocation starts a new collection of flow and wraps the caller's collector.
        flow.collect(FlowForwardCollector(collector, owner))
    }
}
