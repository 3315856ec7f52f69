/*
 * Final stage of the tagged turn chain. Each call with a tag builds a new StateChain from the
 * flow, the turn lambda and the tag, dispatches it through the component and returns the chain's
 * id.
 */
package app.flow2

import com.baidu.newapp.flow.component.AbsFlowComponent
import kotlinx.coroutines.flow.Flow
import app.chain.StateChain

internal class TagTurnRunner(
    private val flow: Flow<Any?>,
    private val turn: Any?.() -> Any?,
    private val component: AbsFlowComponent
) : (String) -> Int {
    override fun invoke(tag: String): Int {
        val chain = StateChain(flow, turn, tag = tag)
        component.dispatchChain(chain)
        return chain.id
    }
}
