/*
 * Stateless step-one transform: copies the button state with status 1 and entranceType 0, and one
 * shared instance serves every caller.
 */
package app.binding

import app.entrance.state2.EntranceBtnState

object ScrollGuideStepOneLambda : (EntranceBtnState) -> EntranceBtnState {
    override fun invoke(state: EntranceBtnState): EntranceBtnState {
        return transform(state)
    }

    fun transform(state: EntranceBtnState): EntranceBtnState {
        return state.copy(status = 1, entranceType = 0)
    }
}
