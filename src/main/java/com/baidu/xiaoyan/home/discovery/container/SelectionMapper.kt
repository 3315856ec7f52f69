package com.baidu.xiaoyan.home.discovery.container

import retry.NoNetworkState
import wg.ListState
import xe.ComponentStateAccess

class SelectionMapper(
    private val owner: DiscoveryListCG
) : (ListState) -> NoNetworkState {
    override fun invoke(listState: ListState): NoNetworkState {
        val state = owner.selectionState()
        val stateValue: Any? = ComponentStateAccess.of(state).value
        // Throws if the selection state value is null or not a NoNetworkState.
        val noNetwork = stateValue as NoNetworkState
        // Load state code 4 maps to 1, and every other code maps to 0.
        return noNetwork.withState(if (listState.loadState.code == 4) 1 else 0)
    }

}
