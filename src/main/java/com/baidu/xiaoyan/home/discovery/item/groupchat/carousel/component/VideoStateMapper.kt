/*
 * Turns any carousel state into a PlayEndEvent tagged "video". Its data is a copy of the input
 * data, with singleItem recomputed from the adapter's current item count, the flag that
 * recordCurrentPlayed reads.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.groupchat.carousel.CarouselAdapter
import app.player.event.CarouselItemBase2
import app.player.event.PlayEndEvent

/***
 * 切换为视频状态，并在轮播条目不超过一个时置位标记
 */
class VideoStateMapper(
    val carousel: CarouselAdapter
):
    (CarouselItemBase2) -> CarouselItemBase2 {
    /**
     * The item count is read each time the mapper runs, not when it is built.
     */
    override fun invoke(
        st: CarouselItemBase2
    ) : CarouselItemBase2 {
        // singleItem becomes true when the carousel has zero or one items.
        return PlayEndEvent(
            st.data.copy(
                singleItem = carousel.getItems().size <= 1
            ),
            "video"
        )
    }
}
