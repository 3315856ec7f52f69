package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import app.flow.model.updateStateFlow

class ClearLambda(private val group: CharacterComponentGroup) : () -> Unit {
    // Marks the adore animation state as shown.
    override fun invoke() {
        // The update goes through FlowSelfLambda, so only that first copy argument changes.
        group.adoreAnimComponent.stateFlow.updateStateFlow(FlowSelfLambda)
    }
}
