package com.baidu.xiaoyan.home.discovery.item.groupchat

import android.widget.ImageView

import vc.setOnThrottleClickListener

class ImageViewProvider(val owner: GroupChatComponentGroup) : () -> ImageView {
    override fun invoke(): ImageView {
        val dislikeView = owner.rootView.findViewById<ImageView>(R.id.musicControlNotDislikeButtonV) as ImageView
        // Throttled clicks run GroupChatClickHandler, which sets the dislike state's isShow to
        // true.
        dislikeView.setOnThrottleClickListener(action = GroupChatClickHandler(owner))
        return dislikeView
    }
}
