/*
 * Maps each entrance button state to a call of the owner's block, chosen by entranceType.
 */
package app.binding

import app.entrance.state2.EntranceBtnState
import app.flow.model.FlowItemState

internal class DislikeChoiceLambda(
    private val owner: CharacterFlowComponent
) : (EntranceBtnState) -> FlowItemState? {

    override fun invoke(state: EntranceBtnState): FlowItemState? {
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
        // Any other entranceType calls nothing, and every state returns null, so this lambda only
        // acts through the block.
        return null
    }
}
