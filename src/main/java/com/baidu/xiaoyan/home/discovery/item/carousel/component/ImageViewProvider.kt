/*
 * Looks up the background SimpleDraweeView inside the component's placeholder view, repeating the
 * lookup on every call with no caching.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import com.baidu.xiaoyan.R
import com.facebook.drawee.view.SimpleDraweeView

class ImageViewProvider(
    private val component: FullScreenCarouselComponent
) : () -> SimpleDraweeView {
    override fun invoke(): SimpleDraweeView {
        return component.placeholderView.findViewById(R.id.img_background)
    }
}
