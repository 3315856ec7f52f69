package com.baidu.xiaoyan.home.discovery.container

import app.state.FlowListState
import app.state.updateExtendState
import app.discovery.ItemPosition
import app.flow.ContentState

class RefreshTriggerMapper(private val owner: DiscoveryListCG) {
    fun map(listState: ContentState): FlowListState? {
        // Acts only when the selected page differs from the list's; equal values return null and
        // change nothing.
        if (listState.curPos != (owner.getListParams() as ItemPosition).center) {
            val extendState: FlowListState = owner.getUiState().value
            return extendState.updateExtendState { ListRefreshTransform(listState).transform(it as ItemPosition) }
        }
        return null
    }
}
