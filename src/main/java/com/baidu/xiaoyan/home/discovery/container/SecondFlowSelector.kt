/*
 * Returns the given state with status 2; ListFlowMapper passes this shared instance to the
 * combiner.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState as FlowScope

internal class SecondFlowSelector : (FlowScope) -> FlowScope {

    override fun invoke(scope: FlowScope): FlowScope =
        scope.withStatus(2)

    companion object {
        val instance = SecondFlowSelector()
    }
}
