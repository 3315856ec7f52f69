/*
 * Inflates the full-screen carousel item layout from the component context's Context with no
 * parent, so no parent layout params apply.
 */
package com.baidu.xiaoyan.home.discovery.item.carousel.component

import android.view.LayoutInflater
import android.view.View
import com.baidu.xiaoyan.R
import component.ComponentContext

class CarouselViewFactory(
    private val config: ComponentContext,
) : () -> View {
    override fun invoke(): View {
        return LayoutInflater.from(config.context).inflate(R.layout.item_carousel_full_screen, null)
    }

}
