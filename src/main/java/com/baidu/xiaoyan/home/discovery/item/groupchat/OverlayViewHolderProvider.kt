/*
 * Supplier that creates a new CarouselPlaybackController around the owner's overlayViewCl each
 * time it is invoked.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import playback.CarouselPlaybackController

class OverlayViewHolderProvider(private val owner: GroupChatComponentGroup) : () -> CarouselPlaybackController {
    override fun invoke(): CarouselPlaybackController {
        return CarouselPlaybackController(owner.overlayViewCl)
    }
}
