package app.binding

import app.entrance.state2.EntranceButtonState

class CarouselStageLambda(private val stage: Int) : (EntranceButtonState) -> EntranceButtonState {
    override fun invoke(p1: EntranceButtonState): EntranceButtonState {
        return transform(p1)
    }

    /**
     * Sets only status, to the stage fixed at construction.
     */
    fun transform(state: EntranceButtonState): EntranceButtonState {
        return state.copy(status = stage)
    }
}
