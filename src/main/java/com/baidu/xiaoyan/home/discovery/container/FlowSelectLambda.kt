/*
 * Maps a CommonState to its withStatus(8) result, with invoke delegating to transformFlow so the
 * object works as a function.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState as FlowScope

/**
 * FlowSelectLambda - 对 flowCS 调用 withFlags(8) 的 lambda
 */
object FlowSelectLambda : (FlowScope) -> FlowScope {
    override fun invoke(scope: FlowScope): FlowScope {
        return transformFlow(scope)
    }

    fun transformFlow(flowCS: FlowScope): FlowScope {
        return flowCS.withStatus(8)
    }
}
