package app.binding

import app.entrance.state2.EntranceButtonState
import app.flow.model.FlowItemState

internal class DislikeChoiceLambda(
    private val owner: CharacterFlowComponent
) : (EntranceButtonState) -> FlowItemState? {

    override fun invoke(state: EntranceButtonState): FlowItemState? {
        // 按入口按钮状态类型回调 block。
        when (state.entranceType) {
            1 -> {
                owner.block.invoke(false, true, null)
            }
            2 -> {
                owner.block.invoke(false, false, null)
            }
            3 -> {
                owner.block.invoke(true, false, "button")
            }
        }
        return null
    }
}
