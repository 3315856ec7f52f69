/*
 * Links the character group to the entrance button so that each button state reaches the block
 * passed in at construction.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.datingapp.entrancebtn.EntranceBtnComponent
import app.livedata.FlowComponent
import livedata.bindFlow

/**
 * 角色与入口按钮联动
 */
internal class CharacterFlowComponent(
    val characterComponentGroup: CharacterComponentGroup,
    val entranceBtnComponent: EntranceBtnComponent,
    val block: (Boolean, Boolean, String?) -> Unit,
) : FlowComponent(characterComponentGroup, entranceBtnComponent) {

    // 监听入口按钮状态变化。
    fun run() {
        // DislikeChoiceLambda gets this instance as owner and reads block from it for each button
        // state it is given.
        characterComponentGroup.bindFlow(entranceBtnComponent).invoke(DislikeChoiceLambda(this))
    }

}
