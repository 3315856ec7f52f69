/*
 * Looks up the banner indicator view inside the component's placeholder view, repeating the lookup
 * on every call with no caching.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import com.baidu.xiaoyan.R
import com.baidu.xiaoyan.widget.banner.indicator.BannerIndicatorView

class IndicatorViewProvider(
    private val component: FullScreenCarouselComponent
) : () -> BannerIndicatorView {
    override fun invoke(): BannerIndicatorView {
        return component.placeholderView.findViewById(R.id.indicator)
    }
}
