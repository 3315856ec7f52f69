package com.baidu.xiaoyan.home.discovery.container

import app.flow.state.ListState
import app.discovery.ItemPosition

class ListRefreshTransform(private val state: ListState) {
    /**
     * With partial 3, center becomes 3 and the item is selected.
     */
    fun transform(itemPosition: ItemPosition): ItemPosition {
        return itemPosition.copy(
            center = state.partial,
            selected = true
        )
    }
}
