/*
 * Keeps every chain it starts and launches each in one scope through a shared flow transform;
 * cancelling by tag stops and forgets each matching chain.
 */
package app.chain

import action.ActionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ChainDriver(private val scope: CoroutineScope, private val driver: (Flow<ActionResult>) -> Flow<ActionResult>) {
    private val chains: MutableSet<StateChain> = mutableSetOf()

    fun startChain(chain: StateChain) {
        chains.add(chain)
        chain.bindDiver(driver)(scope)
    }

    fun cancelChains(chainTag: String) {
        // filter builds a separate list first, so removing from chains inside forEach is safe.
        chains.filter { it.tag == chainTag }.forEach {
            it.cancel()
            chains.remove(it)
        }
    }
}
