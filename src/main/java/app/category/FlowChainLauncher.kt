package app.category

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn

/**
 * Launches a [FlowChain] in [scope]:
 *
 * ```
 * producer  →  turn  →  driver  →  launchIn(scope)
 * ```
 */
class FlowChainLauncher(
    private val scope: CoroutineScope,
    private val driver: (upstream: Flow<Any?>) -> Flow<Any?>,
) {
    /**
     * Start the chain.
     *
     * @param chain   the [FlowChain] to execute
     */
    fun launch(chain: FlowChain) {
        val upstream = chain.producer
        val chainedFlow = ChainedFlow(upstream, chain)

        // driver receives the already-transformed flow, so it sees only non-null turn results.
        val downstream = driver(chainedFlow)
        // launchIn returns without waiting, and cancelling scope stops the chain.
        downstream.launchIn(scope)
    }
}
