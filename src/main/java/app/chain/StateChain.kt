/*
 * Pairs a producer flow with a per-value turn mapping and tracks the job running it, so a later
 * cancel can stop it.
 */
package app.chain

import action.ActionResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn

class StateChain(
    private val producer: Flow<ActionResult>,
    val turn: (result: ActionResult) -> ActionResult?,
    private val id: Int = IdSequence.next(),
    val tag: String = "StateChain-$id",
) {
    private var _job: Job? = null

    /**
     * Nothing runs until the returned function gets a scope; each call replaces the stored job.
     */
    fun bindDiver(diver: (Flow<ActionResult>) -> Flow<ActionResult>): (CoroutineScope) -> Unit {
        return { scope ->
            _job = diver(ChainFlow(producer, this)).launchIn(scope)
        }
    }

    fun cancel() {
        _job?.cancel()
        _job = null
    }
}
