package com.baidu.xiaoyan.home.discovery.container

import wg.FlowScope

/**
 * Stateless, so one shared instance serves every caller.
 */
class SelfFlowMapper : (FlowScope) -> FlowScope {
    companion object {
        private val instance = SelfFlowMapper()

        fun getInstance(): SelfFlowMapper = instance
    }

    override fun invoke(flowScope: FlowScope): FlowScope = flowScope.child(8)
}
