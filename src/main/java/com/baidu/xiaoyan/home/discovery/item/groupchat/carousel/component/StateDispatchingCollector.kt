/*
 * Applies each carousel state to the component's views and playback, then passes it on unchanged.
 * Init loads the background, models and starting page; resume and vertical selection restart play
 * and clear played keys; horizontal selection records the position; play end restarts auto-scroll.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.player.event.CarouselItemBase2 as GroupChatCarouselCharacterState
import app.player.event.HorizontalSelected
import app.player.event.InitEvent
import app.player.event.LoadFailedEvent
import app.player.event.PauseEvent
import app.player.event.PlayEndEvent
import app.player.event.ResumeEvent
import app.player.event.VerticalSelectedEvent
import app.player.event.VerticalUnSelectedEvent
import kotlinx.coroutines.flow.FlowCollector

class StateDispatchingCollector(
    private val downstream: FlowCollector<GroupChatCarouselCharacterState>,
    private val component: GroupChatCarouselCharacterComponent,
) : FlowCollector<GroupChatCarouselCharacterState> {
    override suspend fun emit(value: GroupChatCarouselCharacterState) {
        // Types with no branch fall into the empty else and are still forwarded below.
        when (value) {
            is InitEvent -> {
                component.ivBg.setImageURI(value.data.bgUri)
                component.adapter.dataHolder().setModels(value.data.items)
                // Opens on the page whose index equals the item count, e.g. 3 items open page 3,
                // with no smooth scroll.
                component.getViewPager().setCurrentItem(value.data.items.size, false)
                // Swiping is enabled only with two or more items; one or zero items lock the
                // pager.
                component.getViewPager().setUserInputEnabled(value.data.items.size > 1)
            }

            is ResumeEvent -> {
                component.updatePlayState(3, true)
                component.resetPlayedKeys()
            }

            is PauseEvent -> {
                component.updatePlayState(8, false)
            }

            is LoadFailedEvent -> {
                component.updatePlayState(10, false)
            }

            is VerticalSelectedEvent -> {
                // Handled exactly like ResumeEvent.
                component.updatePlayState(3, true)
                component.resetPlayedKeys()
            }

            is VerticalUnSelectedEvent -> {
                component.updatePlayState(4, false)
            }

            is HorizontalSelected -> {
                // Both calls run before anchorPos is moved to the current page below.
                component.applyCharacterVisibility()
                component.recordCurrentPlayed()
                // 更新 anchorPos 为当前位置
                component.anchorPos = component.getViewPager().currentItem
            }

            is PlayEndEvent -> {
                component.restartAutoScroll()
            }

            else -> {}
        }
        // Forwarding follows the side effects, so downstream sees each value only after the views
        // reflect it; an exception above skips the emit.
        downstream.emit(value)
    }
}
