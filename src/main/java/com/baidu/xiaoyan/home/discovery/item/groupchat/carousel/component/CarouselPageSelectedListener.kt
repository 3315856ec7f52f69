/*
 * Reacts to carousel page events: the start of a user drag asks the component to preload, and a
 * page selection posts a CarouselPostRunnable to the pager instead of doing the work inside the
 * callback. refreshCarousel applies a CarouselSelectionBuilder to the component's state flow.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import androidx.viewpager2.widget.ViewPager2
import app.pager.CarouselPostRunnable
import stateflow.updateStateFlow

internal class CarouselPageSelectedListener(
    private val container: com.baidu.newapp.widget.multipage.ViewPager2ContainerView,
    private val component: GroupChatCarouselCharacterComponent,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // 1 is ViewPager2's dragging state, so preload fires once per drag start, not while
        // settling or idle.
        if (state == 1) {
            component.dispatchPreload()
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        container.viewPager2.post(CarouselPostRunnable(component))
    }

    companion object {
        @JvmStatic
        fun refreshCarousel(component: GroupChatCarouselCharacterComponent) {
            component.stateSource().updateStateFlow(CarouselSelectionBuilder(component))
        }
    }
}
