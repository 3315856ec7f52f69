/*
 * Builds an updated FlowListState from the owner's current UI state for matching ContentState
 * updates, and returns null otherwise.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.FlowListState
import app.state.updateCommonState
import app.flow.ContentState

class ListStateMapper2(private val owner: DiscoveryListCG) {
    fun map(listState: ContentState): FlowListState? {
        // A content status of 2 becomes common status 7.
        if (listState.status == 2) {
            val extendState: FlowListState = owner.getUiState().value
            return extendState.updateCommonState(FlowSeventhStageMapper::transform)
        }
        return null
    }
}
