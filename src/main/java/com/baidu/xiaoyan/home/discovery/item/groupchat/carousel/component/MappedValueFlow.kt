/*
 * Adapts a flow of FlowItemState into carousel states: each collect subscribes to the source
 * afresh and routes every item through ValueExtractingCollector, which casts its extendState.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselItemBase2 as GroupChatCarouselCharacterState
import app.flow.model.FlowItemState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedValueFlow(
    private val source: Flow<FlowItemState>,
) : Flow<GroupChatCarouselCharacterState> {
    override suspend fun collect(collector: FlowCollector<GroupChatCarouselCharacterState>) {
        source.collect(ValueExtractingCollector(collector))
    }
}
