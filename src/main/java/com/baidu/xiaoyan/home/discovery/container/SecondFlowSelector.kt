package com.baidu.xiaoyan.home.discovery.container

import liststate.FlowScope

internal class SecondFlowSelector : (FlowScope) -> FlowScope {

    /**
     * Holds no state, so one shared instance serves every caller.
     */
    override fun invoke(scope: FlowScope): FlowScope =
        scope.select(2)

    companion object {
        val instance = SecondFlowSelector()
    }
}
