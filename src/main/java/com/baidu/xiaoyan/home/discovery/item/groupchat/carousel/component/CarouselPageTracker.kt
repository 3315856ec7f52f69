/*
 * Reports each page change to the component as a previous position, the pager's current item and
 * whether the user dragged to get there.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import androidx.viewpager2.widget.ViewPager2

internal class CarouselPageTracker(
    private val component: GroupChatCarouselCharacterComponent,
    private val container: com.baidu.newapp.widget.multipage.ViewPager2ContainerView,
) : ViewPager2.OnPageChangeCallback() {
    private var lastPosition = 0
    private var wasDragging = false

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Settling (2) leaves the flag as it is, so a drag that settles into a new page still
        // reports true.
        when (state) {
            1 -> {
                wasDragging = true
            }
            0 -> {
                wasDragging = false
            }
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // lastPosition starts at 0, so the first selection reports 0 as the previous page; going
        // from page 0 to 1 by drag gives onPageChanged(0, 1, true).
        component.onPageChanged(
            lastPosition,
            container.viewPager2.currentItem,
            wasDragging,
        )
        lastPosition = position
    }
}
