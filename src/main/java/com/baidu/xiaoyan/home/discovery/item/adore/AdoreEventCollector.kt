/*
 * Wraps a downstream collector so that each emitted state first switches the component to its icon
 * (adored) or text display, then posts an event, then forwards the value unchanged.
 */
package com.baidu.xiaoyan.home.discovery.item.adore

import com.baidu.searchbox.bdeventbus.BdEventBus
import chat.ChatRemovedEvent
import kotlinx.coroutines.flow.FlowCollector
import adoremodel.AdoreState as ChatBridge

class AdoreEventCollector(
    private val downstream: FlowCollector<ChatBridge>,
    private val component: AdoreComponent
) : FlowCollector<ChatBridge> {

    override suspend fun emit(value: ChatBridge) {
        if (value.adored) {
            component.showIcon()
        } else {
            component.showText()
        }
        // Posting comes before forwarding, so bus subscribers get the event before downstream
        // collectors see the value.
        BdEventBus.default.post(ChatRemovedEvent(value.id, value.adored))
        downstream.emit(value)
    }
}
