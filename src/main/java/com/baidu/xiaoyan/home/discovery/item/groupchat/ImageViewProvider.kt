/*
 * Supplier that finds the dislike ImageView in the owner's rootView and attaches a throttled click
 * that runs GroupChatClickHandler before returning it.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import android.widget.ImageView
import com.baidu.xiaoyan.R
import viewext.throttleClick

class ImageViewProvider(val owner: GroupChatComponentGroup) : () -> ImageView {
    override fun invoke(): ImageView {
        val dislikeView = owner.rootView.findViewById<ImageView>(R.id.iv_dl_dislike) as ImageView
        dislikeView.throttleClick(action = GroupChatClickHandler(owner))
        return dislikeView
    }
}
