package app.binding

import app.entrance.state2.EntranceBtnState

class CarouselStageLambda(private val stage: Int) : (EntranceBtnState) -> EntranceBtnState {
    override fun invoke(p1: EntranceBtnState): EntranceBtnState {
        return transform(p1)
    }

    /**
     * Sets only status, to the stage fixed at construction.
     */
    fun transform(state: EntranceBtnState): EntranceBtnState {
        return state.copy(status = stage)
    }
}
