/*
 * Stateless step-two transform: copies the button state with status 1 but, unlike step one, does
 * not set entranceType.
 */
package app.binding

import app.entrance.state2.EntranceBtnState

object ScrollGuideStepTwoLambda : (EntranceBtnState) -> EntranceBtnState {
    override fun invoke(state: EntranceBtnState): EntranceBtnState {
        return transform(state)
    }

    fun transform(state: EntranceBtnState): EntranceBtnState {
        return state.copy(status = 1)
    }
}
