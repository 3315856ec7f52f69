/*
 * Links a group to its dislike animation. start launches a flow over the animation component's
 * dislike state flow, scoped to the group, and passes a DislikeResultLambda built with this
 * component as the handler.
 */
package app.groupchat.flow

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.dislike.DislikeAnimComponent
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

class DislikeAnimFlowComponent(
    val characterComponentGroup: GroupChatComponentGroup,
    private val dislikeAnimComponent: DislikeAnimComponent,
) : FlowComponent(characterComponentGroup, dislikeAnimComponent) {

    fun start() {
        FlowLauncher.launch(characterComponentGroup, dislikeAnimComponent.dislikeStateFlow())(
            DislikeResultLambda(this),
        )
    }
}
