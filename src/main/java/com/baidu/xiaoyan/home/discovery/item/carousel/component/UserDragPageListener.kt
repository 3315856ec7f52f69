/*
 * Tells the carousel about each page selection, with the previous position and whether a user drag
 * led to it.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import androidx.viewpager2.widget.ViewPager2
import com.baidu.newapp.widget.multipage.ViewPager2ContainerView

/**
 * 用户手动滑动监听器
 */
class UserDragPageListener(
    private val carousel: FullScreenCarouselComponent,
    private val container: ViewPager2ContainerView,
) : ViewPager2.OnPageChangeCallback() {

    /**
     * Position from the previous onPageSelected; 0 before the first selection.
     */
    private var lastPosition = 0

    /**
     * Set on DRAGGING and cleared only on IDLE, so it stays true through SETTLING, when a dragged
     * page gets selected.
     */
    private var userDragging = false

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> {
                userDragging = false
            }

            ViewPager2.SCROLL_STATE_DRAGGING -> {
                userDragging = true
            }
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        carousel.onPageChanged(
            lastPosition = lastPosition,
            nowPosition = container.viewPager2.currentItem,
            userDragging = userDragging,
        )
        lastPosition = position
    }
}
