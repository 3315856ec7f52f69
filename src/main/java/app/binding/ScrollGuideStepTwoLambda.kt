package app.binding

import app.entrance.state2.EntranceBtnState

object ScrollGuideStepTwoLambda : (EntranceBtnState) -> EntranceBtnState {
    override fun invoke(p1: EntranceBtnState): EntranceBtnState {
        return transform(p1)
    }

    /**
     * Used for character status 6; unlike step one, entranceType is not set.
     */
    fun transform(state: EntranceBtnState): EntranceBtnState {
        return state.copy(status = 1)
    }
}
