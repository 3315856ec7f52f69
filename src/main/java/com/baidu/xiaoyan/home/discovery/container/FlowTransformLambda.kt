/*
 * Serves as a function value that turns a CommonState into its withStatus(2) result, with invoke
 * simply delegating to transformFlow.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState as FlowScope

/**
 * FlowTransformLambda - 对 flowCS 调用 withFlags(2) 的 lambda
 */
object FlowTransformLambda : (FlowScope) -> FlowScope {
    override fun invoke(scope: FlowScope): FlowScope {
        return transformFlow(scope)
    }

    fun transformFlow(flowCS: FlowScope): FlowScope {
        return flowCS.withStatus(2)
    }
}
