/*
 * Unwraps each FlowItemState by casting its extendState to a carousel state and emitting it
 * downstream; an extendState of any other type makes the cast throw.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselItemBase2 as GroupChatCarouselCharacterState
import app.flow.model.FlowItemState
import kotlinx.coroutines.flow.FlowCollector

class ValueExtractingCollector(
    private val downstream: FlowCollector<GroupChatCarouselCharacterState>,
) : FlowCollector<FlowItemState> {
    override suspend fun emit(value: FlowItemState) {
        downstream.emit(value.extendState as GroupChatCarouselCharacterState)
    }
}
