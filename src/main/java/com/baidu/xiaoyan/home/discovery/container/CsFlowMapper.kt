package com.baidu.xiaoyan.home.discovery.container

import wg.FlowScope

/**
 * Stateless, so getInstance always returns the same shared instance.
 */
class CsFlowMapper : (FlowScope) -> FlowScope {
    companion object {
        private val instance = CsFlowMapper()

        fun getInstance(): CsFlowMapper = instance
    }

    override fun invoke(flowScope: FlowScope): FlowScope = flowScope.child(2)
}
