/*
 * Returns a copy of the ItemPosition with visible false, leaving the input itself untouched.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.discovery.ItemPosition

/**
 * Desc: DiscoveryListCG
 */
object StateCopier : Function1<ItemPosition, ItemPosition> {
    override fun invoke(pos: ItemPosition): ItemPosition {
        return pos.copy(visible = false)
    }
}
