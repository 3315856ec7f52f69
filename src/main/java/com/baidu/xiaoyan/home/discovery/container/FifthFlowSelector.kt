/*
 * Function object that maps a flow state to the owner's group state with status 5, read fresh on
 * each call.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState as FlowScope

/**
 * 返回下标为 5 的 FlowScope。
 */
class FifthFlowSelector(
    private val owner: DiscoveryListCG,
) : Function1<FlowScope, FlowScope> {
    override fun invoke(
        rawArg: FlowScope,
    ): FlowScope {
        return owner.getGroupState().withStatus(5)
    }

}
