/*
 * Copies an entrance button state with status 4 and entranceType 1, leaving other fields as they
 * were.
 */
package app.binding

import app.entrance.state2.EntranceBtnState

internal object HideStateLambda : (EntranceBtnState) -> EntranceBtnState {
    override fun invoke(state: EntranceBtnState): EntranceBtnState {
        return state.copy(status = 4, entranceType = 1)
    }
}
