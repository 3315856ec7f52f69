package app.binding

import app.entrance.state2.EntranceButtonState

/**
 * Status comes from the constructor; EntranceFlowLambda builds it with 1 or 2.
 */
internal class LevelStateLambda(
    private val level: Int
) : (EntranceButtonState) -> EntranceButtonState {

    override fun invoke(state: EntranceButtonState): EntranceButtonState {
        return state.copy(status = level)
    }
}
