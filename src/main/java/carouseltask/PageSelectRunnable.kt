package carouseltask

import com.baidu.xiaoyan.home.discovery.item.carousel.component.CarouselPageCallback
import com.baidu.xiaoyan.home.discovery.item.carousel.component.FullScreenCarouselComponent

/**
 * Posted when the carousel's pager selects a page: the carousel's state becomes the selected page's
 * (HorizontalSelected, see CarouselPageCallback.refresh).
 */
class PageSelectRunnable(private val carousel: FullScreenCarouselComponent) : Runnable {
    override fun run() {
        CarouselPageCallback.refresh(carousel)
    }
}
