/*
 * On each address callback, returns early if the component reports any flag; otherwise the
 * component's state source is updated through a VideoStateMapper built from the held adapter.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.groupchat.carousel.CarouselAdapter
import stateflow.updateStateFlow

/**
 * 轮播图地址回调，组件标记未激活时用 VideoStateMapper 更新状态
 */
class CarouselUrlClickListener(
    private val component: GroupChatCarouselCharacterComponent,
    private val item: CarouselAdapter
) : (String) -> Unit {
    override fun invoke(url: String) {
        if (component.hasAnyFlag()) return
        component.stateSource().updateStateFlow(VideoStateMapper(item))
    }
}
