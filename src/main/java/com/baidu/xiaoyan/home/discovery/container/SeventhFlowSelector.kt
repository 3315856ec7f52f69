/*
 * Returns the given state with status 7, through one shared companion instance.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.state.CommonState as FlowScope

class SeventhFlowSelector : (FlowScope) -> FlowScope {

    override fun invoke(scope: FlowScope) = scope.withStatus(7)

    companion object {
        val instance = SeventhFlowSelector()
    }
}
