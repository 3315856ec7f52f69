/*
 * Copy transform that sets only status to 1, so entranceType keeps its current value; INSTANCE is
 * the sole instance.
 */
package app.discovery.flow

import app.entrance.state.EntranceBtnState

internal class FlowEsSixLambda private constructor(): (EntranceBtnState) ->EntranceBtnState {
    override fun invoke(state: EntranceBtnState): EntranceBtnState {
        return state.copy(status = 1)
    }

    companion object {
        val INSTANCE = FlowEsSixLambda()
    }
}
