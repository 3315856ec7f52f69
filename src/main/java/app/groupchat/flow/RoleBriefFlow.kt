package app.groupchat.flow

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.rolebrief.RoleBriefComponent

/**
 * RoleBrief flow
 *
 * @property roleBriefComponent the subscription RoleBrief [RoleBriefComponent]
 * @property groupChatComponentGroup the [GroupChatComponentGroup] that gather all the involved Components
 */
class RoleBriefFlow(
    val roleBriefComponent: RoleBriefComponent,
    val groupChatComponentGroup: GroupChatComponentGroup
) : FlowComponent(roleBriefComponent, groupChatComponentGroup) {

    /**
     * Unlike the role info and player flows, every state is mapped to the owner's
     * groupChatHintState here, with no status filter.
     */
    fun execute() {
        FlowLauncher.launch(roleBriefComponent, groupChatComponentGroup.itemStateFlow())(GroupChatHintStateLambda(this))
    }
}
