/*
 * Fetches the cover ImageView from the group's root view by id on each call.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import android.widget.ImageView
import com.baidu.xiaoyan.R

internal class ImageViewFinder(private val group: GroupChatComponentGroup) : () -> ImageView {
    override fun invoke(): ImageView = group.rootView.findViewById(R.id.groupchat_cover_image)
}
