/*
 * Inflates the component layout from the host context with no parent view and returns the new root
 * view.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat.carousel.component

import android.view.LayoutInflater
import android.view.View
import component.ComponentContext

/**
 * 加载组件布局
 */
class InflateLayoutProvider(private val host: ComponentContext) : () -> View {
    override fun invoke(): View = LayoutInflater.from(host.context)
        .inflate(2131886451, null)
}
