package app.groupchat.flow

import app.chat.state.GroupChatItemState
import app.flow.model.FlowItemState
import app.flow.model.flowES
import rolebrief.RoleBriefRequest

internal class RoleInfoFlowLambda(
    private val roleInfoFlow: RoleInfoFlow
) : (GroupChatItemState) -> FlowItemState? {

    /**
     * Only status 1 produces a new state. Any other status returns null, so nothing is applied.
     */
    override fun invoke(flowState: GroupChatItemState): FlowItemState? {
        // 1. filter high level state
        return when (flowState.status) {
            // The request is rebuilt from the group's name for every status-1 state, against the
            // component's current registry value.
            1 -> {
                // 2. build the request from the item's init data
                val request = RoleBriefRequest(
                    flowState.initData.groupChatName
                )
                // 3. apply the request to the role info component's state
                flowES(
                    roleInfoFlow.roleInfoComponent.stateSource().value,
                    RoleInfoRequestLambda(request)
                )
            }
            // ignore the other states
            else -> null
        }
    }
}
