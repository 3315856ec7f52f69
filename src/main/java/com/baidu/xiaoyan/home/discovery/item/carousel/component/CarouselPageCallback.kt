/*
 * Forwards ViewPager2 events to the carousel: a drag start calls syncStateOnHide, a selection
 * posts a PageSelectRunnable, and refresh feeds a StateBuilder to flowState.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import androidx.viewpager2.widget.ViewPager2
import carouseltask.PageSelectRunnable
import com.baidu.newapp.widget.multipage.ViewPager2ContainerView
import stateflow.updateStateFlow

class CarouselPageCallback(
    private val container: ViewPager2ContainerView,
    private val carousel: FullScreenCarouselComponent,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // IDLE and SETTLING are ignored, so a programmatic page change, which never enters
        // DRAGGING, skips this.
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            carousel.syncStateOnHide()
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Posted, so the runnable runs after this callback returns, not during page-change
        // dispatch.
        container.viewPager2.post(
            PageSelectRunnable(
                carousel,
            )
        )
    }

    companion object {
        fun refresh(
            carousel: FullScreenCarouselComponent,
        ) {
            refreshCarousel(carousel)
        }

        private fun refreshCarousel(
            carousel: FullScreenCarouselComponent,
        ) {
            carousel.flowState.updateStateFlow(
                StateBuilder(carousel),
            )
        }
    }
}
