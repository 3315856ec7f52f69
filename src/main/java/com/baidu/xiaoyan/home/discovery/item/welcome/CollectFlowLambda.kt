/*
 * A suspend function object that, when invoked with a collector, collects the upstream text flow
 * through a CollectingCollector wrapping that collector.
 */
package com.baidu.xiaoyan.home.discovery.item.welcome

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectFlowLambda(
    private val upstream: Flow<CharSequence?>
) : suspend (FlowCollector<CharSequence?>) -> Unit {
    public override suspend fun invoke(downstream: FlowCollector<CharSequence?>) {
        val collector = CollectingCollector(downstream)
        upstream.collect(collector)
    }
}
