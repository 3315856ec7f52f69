package app.category

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow that *chains* onto an upstream flow and passes every
 * emitted value through [FlowChain.turn] via [TransformingCollector].
 */
internal class ChainedFlow(
    private val upstream: Flow<Any?>,
    private val chain: FlowChain,
) : Flow<Any?> {
    /**
     * Each collect call collects upstream again with a new TransformingCollector.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(TransformingCollector(collector, chain))
    }
}
