/*
 * Returns the state unchanged and uses ImageBrowserAction.Invoke only for a side effect. It sets
 * Pair(path, isLocal) on the ModelCacheManager LiveData, which ImageBrowserPlugin observes. reduce
 * casts the incoming state to ComponentAwareState before delegating.
 */
package com.baidu.newapp.publisher.component.imagebrowser

import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Reducer
import cache.ModelCacheManager
import state.ComponentAwareState
import lx.State

/**
 * 图片浏览状态规约器
 *
 * 不产生新的状态，返回原 state。
 * 收到 ImageBrowserAction.Invoke 时，将 path 与 isLocal 写入 ModelCacheManager 的 LiveData，
 * 由 ImageBrowserPlugin 观察并打开图片浏览器。
 */
class ImageBrowserReducer : Reducer {
    override fun reduce(
        state: State,
        action: Action
    ): State {
        return reduceState(state as ComponentAwareState, action)
    }

    fun reduceState(state: ComponentAwareState, action: Action): ComponentAwareState {
        if (action is ImageBrowserAction.Invoke) {
            // Without a ModelCacheManager state, the request is dropped silently.
            val modelCache = state.findState(ModelCacheManager::class.java) as ModelCacheManager?
            modelCache?.liveData?.setValue(Pair(action.path, action.isLocal))
        }
        return state
    }
}
