package com.baidu.xiaoyan.home.discovery.container

import app.state.FlowListState
import flowstate.updateExtendState
import app.flow.state.ListState

class RefreshTriggerMapper(private val owner: DiscoveryListCG) {
    fun map(listState: ListState): FlowListState? {
        // Acts only when partial differs from index; equal values return null and change nothing.
        if (listState.partial != listState.index) {
            val extendState: FlowListState = owner.uiState.value as FlowListState
            return extendState.updateExtendState(ListRefreshTransform(listState)::transform)
        }
        return null
    }
}
