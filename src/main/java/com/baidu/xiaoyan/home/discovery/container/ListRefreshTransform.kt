package com.baidu.xiaoyan.home.discovery.container

import app.flow.ContentState
import app.discovery.ItemPosition

class ListRefreshTransform(private val state: ContentState) {
    /**
     * With page 3 selected, center becomes 3 and the item is selected.
     */
    fun transform(itemPosition: ItemPosition): ItemPosition {
        return itemPosition.copy(
            center = state.curPos,
            selected = true
        )
    }
}
