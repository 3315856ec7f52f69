/*
 * Hooks into the pager as a loop page-change callback; both its real-page-selected and
 * loop-scroll-state hooks do nothing.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import androidx.viewpager2.widget.ViewPager2
import ui.carousel.LoopPageChangeCallback

internal class CarouselPageChangeCallback(pager2: ViewPager2) : LoopPageChangeCallback(pager2)     {
    override fun onRealPageSelected(position: Int) {
        // nothing
    }

    override fun onLoopScrollState(state: Int) {
        // nothing
    }
}
