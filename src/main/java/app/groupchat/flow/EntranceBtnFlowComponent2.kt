/*
 * Maps entrance button states to navigation flags. start launches over the button's value flow,
 * cast to EntranceButtonState, and calls block with toDetail, toChat and entranceType chosen by
 * the entrance type. It returns null for each state.
 */
package app.groupchat.flow

import app.entrance.state2.EntranceBtnState as EntranceButtonState
import app.livedata.FlowComponent
import kotlinx.coroutines.flow.map
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

/**
 * 入口按钮流程编排
 * @param characterComponentGroup 组件
 * @param entranceBtnComponent 入口按钮
 * @param block 回调
 */
class EntranceBtnFlowComponent2(
    private val characterComponentGroup: GroupChatComponentGroup,
    private val entranceBtnComponent: EntranceBtnComponent,
    private val block: (toDetail: Boolean, toChat: Boolean, entranceType: String?) -> Unit
) : FlowComponent(characterComponentGroup, entranceBtnComponent) {

    fun start() {
        FlowLauncher.launch<EntranceButtonState>(
            characterComponentGroup,
            entranceBtnComponent.valueFlow.map { it as EntranceButtonState }
        ).invoke {
            // Type 1 asks for chat, 2 for neither, and 3 for detail with the label "button"; any
            // other value makes no call to block.
            when (it.entranceType) {
                1 -> {
                    block(false, true, null)
                }
                2 -> {
                    block(false, false, null)
                }
                3 -> {
                    block(true, false, "button")
                }
            }
            null
        }
    }
}
