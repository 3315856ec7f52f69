/*
 * Untagged counterpart of TagTurnRunner. Each call with a turn lambda builds one new StateChain
 * over the flow, dispatches it to the component and returns its id, so two calls dispatch two
 * chains.
 */
package app.flow2

import com.baidu.newapp.flow.component.AbsFlowComponent
import kotlinx.coroutines.flow.Flow
import app.chain.StateChain

internal class TurnRunner(
    private val flow: Flow<Any?>,
    private val component: AbsFlowComponent
) : (Any?.() -> Any?) -> Int {
    override fun invoke(turn: Any?.() -> Any?): Int {
        val chain = StateChain(flow, turn)
        component.dispatchChain(chain)
        return chain.id
    }
}
