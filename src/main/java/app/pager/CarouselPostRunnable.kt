/*
 * Runnable that refreshes the carousel of the one component captured at construction, so the
 * refresh can be queued and run later.
 */
package app.pager

import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.CarouselPageSelectedListener
import com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component.GroupChatCarouselCharacterComponent

/**
 * Refreshes the member carousel's state after a page was selected.
 */
internal class CarouselPostRunnable(private val component: GroupChatCarouselCharacterComponent) : Runnable {
    override fun run() {
        CarouselPageSelectedListener.refreshCarousel(component)
    }
}
