/*
 * Stateless copy transform that sets scanningStatus to 5; the private constructor makes INSTANCE
 * its one shared instance.
 */
package app.discovery.flow

import app.entrance.state.EntranceBtnState

internal class FlowEsFiveLambda private constructor() : (EntranceBtnState) -> EntranceBtnState {
    override fun invoke(state: EntranceBtnState): EntranceBtnState {
        return state.copy(scanningStatus = 5)
    }

    companion object {
        val INSTANCE = FlowEsFiveLambda()
    }
}
