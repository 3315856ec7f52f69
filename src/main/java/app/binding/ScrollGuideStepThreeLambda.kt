package app.binding

import app.entrance.state2.EntranceButtonState

object ScrollGuideStepThreeLambda : (EntranceButtonState) -> EntranceButtonState {
    override fun invoke(p1: EntranceButtonState): EntranceButtonState {
        return transform(p1)
    }

    /**
     * Used for character statuses 2 and 5; sets only scanningStatus, to 5.
     */
    fun transform(state: EntranceButtonState): EntranceButtonState {
        return state.copy(scanningStatus = 5)
    }
}
