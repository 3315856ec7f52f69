package app.binding

import app.entrance.state2.EntranceButtonState

object ScrollGuideStepTwoLambda : (EntranceButtonState) -> EntranceButtonState {
    override fun invoke(p1: EntranceButtonState): EntranceButtonState {
        return transform(p1)
    }

    /**
     * Used for character status 6; unlike step one, entranceType is not set.
     */
    fun transform(state: EntranceButtonState): EntranceButtonState {
        return state.copy(status = 1)
    }
}
