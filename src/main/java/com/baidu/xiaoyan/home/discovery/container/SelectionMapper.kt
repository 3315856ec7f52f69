/*
 * Derives a no-network state from a list state, starting from the owner's current no-network value
 * and changing only its status.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.FlowListState
import retry.NoNetworkState

class SelectionMapper(
    private val owner: DiscoveryListCG
) : (FlowListState) -> NoNetworkState {
    override fun invoke(listState: FlowListState): NoNetworkState {
        val state = owner.getNoNetworkComponent()
        val stateValue: Any? = state.stateSource().value
        // The cast throws if the value is null or not a NoNetworkState.
        val noNetwork = stateValue as NoNetworkState
        // List status 4 maps to 1, and every other status maps to 0.
        return noNetwork.withStatus(if (listState.commonState.status == 4) 1 else 0)
    }

}
