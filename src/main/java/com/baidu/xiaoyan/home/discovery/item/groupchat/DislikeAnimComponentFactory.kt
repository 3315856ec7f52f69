package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.xiaoyan.home.discovery.item.dislike.DislikeAnimComponent
import component.ComponentContext

/**
 * Each call constructs a new DislikeAnimComponent attached to the parent context; nothing is
 * cached between invocations.
 */
internal class DislikeAnimComponentFactory(private val parent: ComponentContext) :
    () -> DislikeAnimComponent {
    override fun invoke(): DislikeAnimComponent = DislikeAnimComponent(parent)
}
