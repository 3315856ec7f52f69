/*
 * Copies an entrance button state with status reset to 1, leaving everything else unchanged.
 */
package app.binding

import app.entrance.state2.EntranceBtnState

internal object ResetStateLambda : (EntranceBtnState) -> EntranceBtnState {
    override fun invoke(state: EntranceBtnState): EntranceBtnState {
        return state.copy(status = 1)
    }
}
