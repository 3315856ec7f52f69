package com.baidu.xiaoyan.home.discovery.container

import retry.NoNetworkState
import wg.ListState
import wg.StateCombiner

class StateMapper(
    private val owner: DiscoveryListCG
) : (NoNetworkState) -> ListState? {
    override fun invoke(state: NoNetworkState): ListState? {
        // Every code but 2 yields null, so callers must handle no result.
        return if (state.code == 2) {
            // Throws if the source value is not a ListState.
            val value = owner.stateSource().value as ListState
            StateCombiner.flowCS(value, CsFlowMapper.getInstance())
        } else {
            null
        }
    }

}
