/*
 * Presents an untyped upstream flow as a WelcomeMessageState flow by wrapping every collector in
 * CastingCollector.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.welcome.state.WelcomeMessageState

internal class CastingFlow(
    private val upstream: Flow<Any?>
) : Flow<WelcomeMessageState> {
    public override suspend fun collect(collector: FlowCollector<WelcomeMessageState>) {
        val castingCollector = CastingCollector(collector)
        // Cast failures propagate out of this collect call.
        upstream.collect(castingCollector)
    }
}
