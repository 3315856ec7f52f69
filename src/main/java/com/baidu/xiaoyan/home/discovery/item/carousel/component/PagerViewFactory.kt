/*
 * Builds the carousel's pager when invoked by finding the pager container inside the component's
 * placeholder view, attaching the component's adapter and registering three page-change callbacks.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import com.baidu.xiaoyan.R
import com.baidu.newapp.widget.multipage.ViewPager2ContainerView

class PagerViewFactory(private val component: FullScreenCarouselComponent) :
    () -> ViewPager2ContainerView {

    override fun invoke(): ViewPager2ContainerView {
        // The placeholder view must already contain this id, because findViewById returns null
        // when it does not.
        val viewPager = component.placeholderView.findViewById<ViewPager2ContainerView>(
            R.id.card_full_screen_carousel_view_pager2
        )
        viewPager.viewPager2.adapter = component.adapter
        // Keeps one page on each side of the visible page laid out.
        viewPager.viewPager2.offscreenPageLimit = 1
        viewPager.viewPager2.registerOnPageChangeCallback(
            CarouselPageCallback(viewPager, component)
        )
        viewPager.viewPager2.registerOnPageChangeCallback(
            CarouselPagerCallback(component, viewPager.viewPager2)
        )
        viewPager.viewPager2.registerOnPageChangeCallback(
            UserDragPageListener(
                component,
                viewPager
            )
        )
        return viewPager
    }
}
