package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.groupchat.carousel.CarouselAdapter
import app.player.event.CharacterUser
import app.player.event.VideoState

/***
 * 切换为视频状态，并在轮播条目不超过一个时置位标记
 */
class VideoStateMapper(
    val carousel: CarouselAdapter
):
    (CharacterUser) -> CharacterUser {
    override fun invoke(
        st: CharacterUser
    ) : CharacterUser {
        // isShow becomes true when the carousel has zero or one items.
        return VideoState(
            st.data.copy(
                isShow = carousel.getItems().size <= 1
            ),
            message = "video"
        )
    }
}
