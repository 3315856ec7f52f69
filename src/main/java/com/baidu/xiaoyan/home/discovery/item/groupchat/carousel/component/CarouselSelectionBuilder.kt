/*
 * Rebuilds the carousel state as a HorizontalSelected whose data comes from the component,
 * carrying over only the touch behavior from the flow's value.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselItemBase2
import app.player.event.HorizontalSelected
import app.player.event.touchBehavior

internal class CarouselSelectionBuilder(
    private val component: GroupChatCarouselCharacterComponent,
) : (CarouselItemBase2) -> CarouselItemBase2 {
    override fun invoke(flowState: CarouselItemBase2): CarouselItemBase2 {
        // Data is read from component.currentState, not flowState, so fields besides items and
        // allPlayed come from the component's snapshot.
        val dataSnapshot = component.currentState.data
        val newItems = component.buildNextItems()
        // True when every current item's key has already been played.
        val unplayedKeys = component.currentState.data.items.all { item -> item.url in component.playedKeys }
        // allPlayed reflects the items before replacement, not newItems; an empty item list counts
        // as all played.
        val newData = dataSnapshot.copy(
            items = newItems,
            allPlayed = unplayedKeys,
        )
        val behavior = flowState.touchBehavior()
        val newState = HorizontalSelected(
            data = newData,
            touchBehavior = behavior,
        )
        return newState
    }
}
