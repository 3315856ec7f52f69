/*
 * Copy transform that sets status to 1 and entranceType to 0 and leaves other fields unchanged;
 * INSTANCE is the only instance.
 */
package app.discovery.flow

import app.entrance.state.EntranceBtnState

internal class FlowEsOneLambda private constructor() : (EntranceBtnState) -> EntranceBtnState {
    override fun invoke(state: EntranceBtnState): EntranceBtnState {
        return state.copy(status = 1, entranceType = 0)
    }

    companion object {
        val INSTANCE = FlowEsOneLambda()
    }
}
