package app.binding

import app.entrance.state2.EntranceButtonState

internal object HideStateLambda : (EntranceButtonState) -> EntranceButtonState {
    override fun invoke(state: EntranceButtonState): EntranceButtonState {
        // Sets status and entranceType together; every other field is copied unchanged.
        return state.copy(status = 4, entranceType = 1)
    }
}
