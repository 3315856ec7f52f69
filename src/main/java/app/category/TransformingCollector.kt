package app.category

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector wrapper that applies [FlowChain.turn] to every emitted message.
 * A non-null transformed result is forwarded downstream.
 */
internal class TransformingCollector(
    private val downstream: FlowCollector<Any?>,
    private val chain: FlowChain,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val result = chain.turn(value)
        // Null results are dropped, so downstream never receives null, even when upstream emits
        // it.
        if (result != null) {
            downstream.emit(result)
        }
    }
}
