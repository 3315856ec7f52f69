/*
 * Stateless step-three transform: copies the button state with scanningStatus 5 and, unlike steps
 * one and two, does not set status.
 */
package app.binding

import app.entrance.state2.EntranceBtnState

object ScrollGuideStepThreeLambda : (EntranceBtnState) -> EntranceBtnState {
    override fun invoke(state: EntranceBtnState): EntranceBtnState {
        return transform(state)
    }

    fun transform(state: EntranceBtnState): EntranceBtnState {
        return state.copy(scanningStatus = 5)
    }
}
