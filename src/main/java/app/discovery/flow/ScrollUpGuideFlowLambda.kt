/*
 * Copy transform that sets scanningStatus to 5, the same change FlowEsFiveLambda makes; INSTANCE
 * is its single shared instance.
 */
package app.discovery.flow

import app.entrance.state.EntranceBtnState

internal class ScrollUpGuideFlowLambda private constructor() : (EntranceBtnState) -> EntranceBtnState {
    override fun invoke(state: EntranceBtnState): EntranceBtnState {
        return state.copy(scanningStatus = 5)
    }

    companion object {
        val INSTANCE = ScrollUpGuideFlowLambda()
    }
}
