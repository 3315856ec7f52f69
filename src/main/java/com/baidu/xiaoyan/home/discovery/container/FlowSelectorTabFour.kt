/*
 * Ignores the state it is given and returns a copy of the container's group state, with 4 passed
 * to copy.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState

class FlowSelectorTabFour(private val container: DiscoveryListCG) : (CommonState) -> CommonState {

    fun selectTabFour(state: CommonState): CommonState {
        return container.getGroupState().copy(4)
    }

    override fun invoke(state: CommonState): CommonState {
        return selectTabFour(state)
    }
}
