package com.baidu.xiaoyan.home.discovery.container

import liststate.FlowScope

class SeventhFlowSelector : (FlowScope) -> FlowScope {

    /**
     * Same as SecondFlowSelector, but selects 7 instead of 2.
     */
    override fun invoke(scope: FlowScope) = scope.select(7)

    companion object {
        val instance = SeventhFlowSelector()
    }
}
