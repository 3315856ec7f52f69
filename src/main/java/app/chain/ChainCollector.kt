package app.chain

import action.ActionResult
import kotlinx.coroutines.flow.FlowCollector

class ChainCollector(private val downstream: FlowCollector<ActionResult>, private val _chain: StateChain) : FlowCollector<ActionResult> {
    // Values that the chain's turn maps to null are dropped.
    override suspend fun emit(result: ActionResult) {
        // Emit suspends until downstream finishes, so a slow collector holds back upstream.
        _chain.turn(result)?.let { downstream.emit(it) }
    }
}
