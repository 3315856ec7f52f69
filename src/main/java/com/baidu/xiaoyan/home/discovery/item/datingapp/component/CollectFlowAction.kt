/*
 * On click, shows the dislike animation by applying FlowSelfTransform to its state flow.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import stateflow.updateStateFlow

class CollectFlowAction(private val group: CharacterComponentGroup) : () -> Unit {
    override fun invoke() {
        group.dislikeAnimComponent.stateFlow.updateStateFlow(FlowSelfTransform)
    }
}
