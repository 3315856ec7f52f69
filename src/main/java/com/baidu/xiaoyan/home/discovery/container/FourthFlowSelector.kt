/*
 * Function object that maps a flow state to the owner's group state with status 4, read fresh on
 * each call.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState as FlowScope

/**
 * 返回下标为 4 的 FlowScope。
 */
class FourthFlowSelector(
    private val owner: DiscoveryListCG,
) : Function1<FlowScope, FlowScope> {
    override fun invoke(
        rawArg: FlowScope,
    ): FlowScope {
        return owner.getGroupState().withStatus(4)
    }

}
