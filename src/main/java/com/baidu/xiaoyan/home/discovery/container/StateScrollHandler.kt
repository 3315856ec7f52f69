/*
 * Acts only when owner.initialized is set and the state is 1: scrolls to listData.index, passes
 * discoveryList's character ids to DislikeSelector, then clears the flag.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.character.CharacterUtils
import dislike.DislikeSelector
import app.flow.state.ListState
import app.state.FlowListState

/**
 * 处理状态反馈
 *
 * @param owner DiscoveryListCG
 */
class StateScrollHandler(private val owner: DiscoveryListCG) : Function1<ListState, FlowListState?> {
    override fun invoke(stateFlow: ListState): FlowListState? {
        if (!owner.initialized) {
            return null
        }
        val refreshEnd = stateFlow.state == 1
        if (!refreshEnd) {
            return null
        }
        // 滚动到指定位置
        val position = owner.listData.index
        val view = owner.contentComponent.view
        // The index is read now, but the scroll runs later from the view's message queue.
        view.post { owner.contentComponent.view.scrollToPosition(position) }
        val characterIds = owner.listData.discoveryList
            .mapNotNull { CharacterUtils.characterIdOf(it) }
            .toMutableList()
        DislikeSelector.setItems(characterIds)
        // 标记为已处理
        owner.initialized = false
        // Every path returns null.
        return null
    }
}
