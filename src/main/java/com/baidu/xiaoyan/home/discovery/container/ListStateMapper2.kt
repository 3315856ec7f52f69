package com.baidu.xiaoyan.home.discovery.container

import app.state.FlowListState
import flowstate.updateCommonState
import app.flow.state.ListState

class ListStateMapper2(private val owner: DiscoveryListCG) {
    fun map(listState: ListState): FlowListState? {
        // List status 2 becomes common status 7; any other status returns null.
        if (listState.status == 2) {
            val extendState: FlowListState = owner.uiState.value as FlowListState
            return extendState.updateCommonState(FlowSeventhStageMapper::transform)
        }
        return null
    }
}
