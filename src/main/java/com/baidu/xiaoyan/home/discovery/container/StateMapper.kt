/*
 * Maps a no-network state to a list state: status 2 gives the owner's current list state passed
 * through updateCommonState with CsFlowMapper, and other statuses give null.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.FlowListState
import app.state.updateCommonState
import retry.NoNetworkState

class StateMapper(
    private val owner: DiscoveryListCG
) : (NoNetworkState) -> FlowListState? {
    override fun invoke(state: NoNetworkState): FlowListState? {
        return if (state.status == 2) {
            val value = owner.stateSource().value
            value.updateCommonState(CsFlowMapper.getInstance())
        } else {
            null
        }
    }

}
