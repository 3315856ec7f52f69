/*
 * Middle stage of the tagged turn chain. It keeps the turn lambda and returns a TagTurnRunner, so
 * no chain is built until a tag is supplied.
 */
package app.flow2

import com.baidu.newapp.flow.component.AbsFlowComponent
import kotlinx.coroutines.flow.Flow

internal class TurnBinder(
    private val flow: Flow<Any?>,
    private val component: AbsFlowComponent
) : (Any?.() -> Any?) -> (String) -> Int {
    override fun invoke(turn: Any?.() -> Any?): TagTurnRunner {
        return TagTurnRunner(flow, turn, component)
    }
}
