/*
 * Moves the carousel's indicator to each position LoopPageChangeCallback reports through
 * onRealPageSelected; loop scroll-state changes are not acted on.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import androidx.viewpager2.widget.ViewPager2
import ui.carousel.LoopPageChangeCallback

internal class CarouselPagerCallback(
    private val carousel: FullScreenCarouselComponent,
    pager: ViewPager2,
) : LoopPageChangeCallback(pager) {
    override fun onRealPageSelected(
        position: Int,
    ) {
        carousel.indicatorView.setCurrentPage(position)
    }

    override fun onLoopScrollState(state: Int) {
    }
}
