/*
 * Ignores the state it is given and returns a copy of the container's group state, with 6 passed
 * to copy.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState

class FlowSelectorTabSix(private val container: DiscoveryListCG) : (CommonState) -> CommonState {

    fun selectTabSix(state: CommonState): CommonState {
        return container.getGroupState().copy(6)
    }

    override fun invoke(state: CommonState): CommonState {
        return selectTabSix(state)
    }
}
