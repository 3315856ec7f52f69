package app.groupchat.flow

import app.livedata.FlowComponent
import app.livedata.FlowLauncher
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup
import com.baidu.xiaoyan.home.discovery.item.groupchat.roleinfo.GroupChatRoleInfoComponent

/**
 * RoleInfo flow
 *
 * @property roleInfoComponent the subscription RoleInfo [GroupChatRoleInfoComponent]
 * @property groupChatComponentGroup the [GroupChatComponentGroup] that gather all the involved Components
 */
class RoleInfoFlow(
    val roleInfoComponent: GroupChatRoleInfoComponent,
    val groupChatComponentGroup: GroupChatComponentGroup
) : FlowComponent(roleInfoComponent, groupChatComponentGroup) {

    /**
     * RoleInfoFlowLambda reads roleInfoComponent's registry state each time it runs, not once at
     * launch, so every emitted state sees current data.
     */
    fun execute() {
        // build and launch the flow
        FlowLauncher.launch(roleInfoComponent, groupChatComponentGroup.itemStateFlow())(
            RoleInfoFlowLambda(this)
        )
    }
}
