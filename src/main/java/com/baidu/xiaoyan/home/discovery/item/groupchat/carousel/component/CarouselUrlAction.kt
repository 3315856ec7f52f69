/*
 * When given a carousel address, returns early if the component reports any flag; otherwise it
 * updates the component's state source through an ImageItemMapper built from the held adapter.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import app.groupchat.carousel.CarouselAdapter
import stateflow.updateStateFlow

/**
 * 轮播图地址回调，组件标记未激活时用 ImageItemMapper 更新状态
 */
class CarouselUrlAction(
    private val component: GroupChatCarouselCharacterComponent,
    private val item: CarouselAdapter
) : (String) -> Unit {
    override fun invoke(url: String) {
        if (component.hasAnyFlag()) return
        component.stateSource().updateStateFlow(ImageItemMapper(item))
    }
}
