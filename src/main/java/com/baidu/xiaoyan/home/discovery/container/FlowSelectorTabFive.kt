/*
 * Ignores the state it is given and returns a copy of the container's group state, with 5 passed
 * to copy.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState

class FlowSelectorTabFive(private val container: DiscoveryListCG) : (CommonState) -> CommonState {

    fun selectTabFive(state: CommonState): CommonState {
        return container.getGroupState().copy(5)
    }

    override fun invoke(state: CommonState): CommonState {
        return selectTabFive(state)
    }
}
