package app.binding

import app.entrance.state2.EntranceButtonState

/**
 * Stateless, so one shared instance serves every reset; only status changes.
 */
internal object ResetStateLambda : (EntranceButtonState) -> EntranceButtonState {
    override fun invoke(state: EntranceButtonState): EntranceButtonState {
        return state.copy(status = 1)
    }
}
