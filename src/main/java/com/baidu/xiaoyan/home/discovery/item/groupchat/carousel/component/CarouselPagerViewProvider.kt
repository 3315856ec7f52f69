/*
 * When invoked, returns the carousel's pager container from the component's root view, already set
 * up. It pads the inner RecyclerView, adds a card page transformer and the component's adapter,
 * sets an offscreen limit and registers three page-change callbacks. Calling it again registers
 * another set of callbacks on the same pager.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import androidx.viewpager2.widget.CompositePageTransformer
import app.pager.CardPageTransformer
import com.baidu.newapp.widget.multipage.ViewPager2ContainerView
import pagerutil.RecyclerViewFinder
import com.baidu.xiaoyan.R

class CarouselPagerViewProvider(
    private val component: GroupChatCarouselCharacterComponent
) : () -> ViewPager2ContainerView {

    override fun invoke(): ViewPager2ContainerView {
        val containerView: ViewPager2ContainerView = component.rootView.findViewById(R.id.multiPageViewPager2)

        // If the inner RecyclerView is not found, only the padding step is skipped and the rest
        // still runs.
        val recyclerView = RecyclerViewFinder.getRecyclerView(containerView.viewPager2)
        recyclerView?.let { rv ->
            // Side padding with clipToPadding off lets the neighbouring pages show
            val padding = containerView.resources.getDimensionPixelOffset(2131429187)
            rv.setPadding(padding, 0, padding, 0)
            rv.clipToPadding = false
        }
        val compositePageTransformer = CompositePageTransformer()
        compositePageTransformer.addTransformer(CardPageTransformer())
        containerView.viewPager2.setPageTransformer(compositePageTransformer)

        containerView.viewPager2.adapter = component.adapter
        // Keeps two pages on each side of the current one laid out, so the neighbours shown
        // through the padding are already bound.
        containerView.viewPager2.offscreenPageLimit = 2
        // ViewPager2 notifies callbacks in the order they were registered: first the selected-page
        // listener, then the loop callback, then the tracker.
        containerView.viewPager2.registerOnPageChangeCallback(
            CarouselPageSelectedListener(containerView, component)
        )
        containerView.viewPager2.registerOnPageChangeCallback(
            CarouselPageChangeCallback(containerView.viewPager2)
        )
        containerView.viewPager2.registerOnPageChangeCallback(
            CarouselPageTracker(component, containerView)
        )
        return containerView
    }
}
