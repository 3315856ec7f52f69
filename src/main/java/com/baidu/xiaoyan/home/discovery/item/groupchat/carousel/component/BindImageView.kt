/*
 * Finds the cover image in the component's root view, makes every click on it run the component
 * callback, and returns that same view to the caller.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import android.view.View
import com.baidu.xiaoyan.R
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 绑定轮播图ImageView
 */
class BindImageView(private val component: GroupChatCarouselCharacterComponent) : () -> SimpleDraweeView {

    override fun invoke(): SimpleDraweeView {
        val imageView = component.rootView.findViewById<SimpleDraweeView>(R.id.image_cover_container)
        imageView.setOnClickListener { view -> onClick(component, view) }
        return imageView
    }

    private companion object {
        private fun onClick(component: GroupChatCarouselCharacterComponent, view: View?) {
            component.callback()
        }
    }
}
