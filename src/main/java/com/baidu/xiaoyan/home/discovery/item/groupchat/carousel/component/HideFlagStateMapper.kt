/*
 * Returns a copy of the state captured at construction with touchBehavior.hasDragInHorizontal set
 * to true, disregarding the argument passed to invoke, so repeated calls give equal results.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselItemBase2 as GroupChatCarouselCharacterState
import app.player.event.VerticalSelectedEvent

class HideFlagStateMapper(
    private val state: GroupChatCarouselCharacterState,
) : (GroupChatCarouselCharacterState) -> GroupChatCarouselCharacterState {
    override fun invoke(current: GroupChatCarouselCharacterState): GroupChatCarouselCharacterState {
        // Throws ClassCastException unless the captured state is a VerticalSelectedEvent.
        val old = state as VerticalSelectedEvent
        return old.copy(
            touchBehavior = old.touchBehavior.copy(
                hasDragInHorizontal = true,
            ),
        )
    }
}
