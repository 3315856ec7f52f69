package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselData
import carouselstate.GroupChatCarouselCharacterState
import app.player.event.VerticalUnSelectedEvent

/**
 * Rebuilds the items with playEffect 4 and face points hidden. Only touchBehavior is kept from the
 * incoming state.
 */
class CarouselLoadingStateMapper(
    private val component: GroupChatCarouselCharacterComponent
) : (GroupChatCarouselCharacterState) -> GroupChatCarouselCharacterState {
    override fun invoke(current: GroupChatCarouselCharacterState): GroupChatCarouselCharacterState {
        val currentItems = component.buildUpdatedItems(
            playEffect = 4,
            showFacePoint = false,
        )
        // Always yields a VerticalUnSelectedEvent, whatever type the current state was.
        return VerticalUnSelectedEvent(
            data = CarouselData(
                items = currentItems,
                touchBehavior = current.data.touchBehavior,
            )
        )
    }
}
