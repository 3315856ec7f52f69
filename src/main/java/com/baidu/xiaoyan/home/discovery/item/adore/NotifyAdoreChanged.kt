package com.baidu.xiaoyan.home.discovery.item.adore

import flowstate.updateStateFlow

class NotifyAdoreChanged(private val component: AdoreComponent) : suspend () -> Unit {

    override suspend fun invoke() {
        // The state is updated before onAdore runs, so the callback sees adored set to true.
        component.state.updateStateFlow(SelfStateMapper)
        component.onAdore.invoke()
    }
}
