/*
 * Each call builds a new SelectedFlow from the owner's content component. Its predicate compares a
 * value with curPos, read afresh from the component's state on every check.
 */
package app.flow

import androidx.lifecycle.o_2
import app.flow2.SelectedFlow
import app.flow2.select
import app.state.stateOf

class StateFlowProvider(private val owner: ChunkCache) : () -> SelectedFlow {
    override fun invoke(): SelectedFlow {
        return select(stateOf(owner.contentComponent), o_2.a(owner.contentComponent)) {
            it == stateOf(owner.contentComponent).value.curPos
        }
    }
}
