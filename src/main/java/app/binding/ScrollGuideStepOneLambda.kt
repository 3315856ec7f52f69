package app.binding

import app.entrance.state2.EntranceButtonState

object ScrollGuideStepOneLambda : (EntranceButtonState) -> EntranceButtonState {
    override fun invoke(p1: EntranceButtonState): EntranceButtonState {
        return transform(p1)
    }

    /**
     * Used for character status 1: sets status 1 and entranceType 0.
     */
    fun transform(state: EntranceButtonState): EntranceButtonState {
        return state.copy(status = 1, entranceType = 0)
    }
}
