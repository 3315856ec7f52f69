/*
 * Builds an updated FlowListState from the owner's current UI state for matching ErrorState
 * updates, and returns null otherwise.
 */
package com.baidu.xiaoyan.home.discovery.container

import state.ErrorState
import app.state.FlowListState
import app.state.updateCommonState

class StateFilterMapper(private val owner: DiscoveryListCG) {
    fun map(errorState: ErrorState): FlowListState? {
        // An error status of 2 passes the common state through withStatus(2).
        if (errorState.status == 2) {
            val extendState: FlowListState = owner.getUiState().value
            return extendState.updateCommonState(FlowSecondStageMapper::transform)
        }
        return null
    }
}
