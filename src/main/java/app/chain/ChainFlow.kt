/*
 * Wraps an upstream flow so each collector gets only values that the chain's turn maps to non-null
 * results.
 */
package app.chain

import action.ActionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChainFlow(private val upstream: Flow<ActionResult>, private val _chain: StateChain) : Flow<ActionResult> {
    override suspend fun collect(collector: FlowCollector<ActionResult>) {
        upstream.collect(ChainCollector(collector, _chain))
    }
}
