/*
 * Binds the character group to the dislike animation so each animation state is handled by
 * DislikeResultLambda.
 */
package app.binding

import com.baidu.xiaoyan.home.discovery.item.datingapp.component.CharacterComponentGroup
import com.baidu.xiaoyan.home.discovery.item.dislike.DislikeAnimComponent
import app.livedata.FlowComponent
import livedata.bindFlow

/**
 * 不喜欢动画状态流
 */
internal class DislikeFlowComponent(
    val characterComponentGroup: CharacterComponentGroup,
    val dislikeAnimComponent: DislikeAnimComponent
) : FlowComponent(characterComponentGroup, dislikeAnimComponent) {

    // 绑定宿主与动画组件，响应动画状态。
    fun run() {
        // Passing this lets the lambda read the group's current model when each state arrives.
        characterComponentGroup.bindFlow(dislikeAnimComponent).invoke(DislikeResultLambda(this))
    }
}
