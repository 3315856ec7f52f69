/*
 * Copies an entrance button state, setting its status to the stage given at construction, such as
 * 1 or 2.
 */
package app.binding

import app.entrance.state2.EntranceBtnState

class CarouselStageLambda(private val stage: Int) : (EntranceBtnState) -> EntranceBtnState {
    override fun invoke(state: EntranceBtnState): EntranceBtnState {
        return transform(state)
    }

    fun transform(state: EntranceBtnState): EntranceBtnState {
        return state.copy(status = stage)
    }
}
