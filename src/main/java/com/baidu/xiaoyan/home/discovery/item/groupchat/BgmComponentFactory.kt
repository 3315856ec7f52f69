/*
 * Each invocation builds a fresh BgmComponent under the parent context; calls never share an
 * instance.
 */
package com.baidu.xiaoyan.home.discovery.item.groupchat

import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import component.ComponentContext

internal class BgmComponentFactory(private val parent: ComponentContext) :
    () -> BgmComponent {
    override fun invoke(): BgmComponent = BgmComponent(parent)
}
