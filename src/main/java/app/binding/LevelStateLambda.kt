/*
 * Copies a button state with status set to the given level, which EntranceFlowLambda passes as 1
 * or 2.
 */
package app.binding

import app.entrance.state2.EntranceBtnState

internal class LevelStateLambda(
    private val level: Int
) : (EntranceBtnState) -> EntranceBtnState {

    override fun invoke(state: EntranceBtnState): EntranceBtnState {
        return state.copy(status = level)
    }
}
