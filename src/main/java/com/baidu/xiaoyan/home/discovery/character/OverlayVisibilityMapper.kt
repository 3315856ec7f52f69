/*
 * Maps a list state flow by applying the given visibility together with the top value of the
 * captured state's initial data.
 */
package com.baidu.xiaoyan.home.discovery.character

import app.character3.CharacterItemState
import liststate.ListStateFlow

/** 以可见性和初始数据的 top 更新列表状态 */
class OverlayVisibilityMapper(private val visible: Boolean, private val state: CharacterItemState) :
    (ListStateFlow) -> ListStateFlow {
    override fun invoke(h: ListStateFlow): ListStateFlow = h.withVisibility(visible, state.initData.top)
}
