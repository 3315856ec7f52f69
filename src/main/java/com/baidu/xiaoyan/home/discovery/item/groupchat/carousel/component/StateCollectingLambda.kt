/*
 * Suspend function that collects the source flow and passes each state through
 * StateDispatchingCollector, so the component's views are updated before the value reaches the
 * supplied collector.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselItemBase2 as GroupChatCarouselCharacterState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StateCollectingLambda(
    private val source: Flow<GroupChatCarouselCharacterState>,
    private val component: GroupChatCarouselCharacterComponent,
) : suspend (FlowCollector<GroupChatCarouselCharacterState>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<GroupChatCarouselCharacterState>) {
        source.collect(StateDispatchingCollector(collector, component))
    }
}
