/*
 * Supplies a new BgmComponent bound to the host on each call, with no other state.
 */
package com.baidu.xiaoyan.home.discovery.item.datingapp.component

import com.baidu.xiaoyan.home.discovery.item.bgm.BgmComponent
import component.ComponentContext

class BgmComponentFactory(private val host: ComponentContext) : () -> BgmComponent {
    override fun invoke(): BgmComponent {
        return BgmComponent(host)
    }
}
