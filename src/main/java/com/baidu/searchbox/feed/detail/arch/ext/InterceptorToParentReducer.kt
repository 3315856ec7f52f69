/*
 * Mirrors the child interceptor but targets parentChannel: NoPostAction is delivered inline, any
 * other action is posted to MainThreadHandler.handler, and state.copy() is returned.
 */
package com.baidu.searchbox.feed.detail.arch.ext

import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.NoPostAction
import com.baidu.searchbox.feed.detail.frame.Reducer
import kx.ComponentAwareState
import kx.InterceptorChannels
import kx.MainThreadHandler
import lx.State

class InterceptorToParentReducer : Reducer {

    override fun reduce(
        state: State,
        action: Action
    ): State {
        return reduceParent(state as ComponentAwareState, action)
    }

    fun reduceParent(
        state: ComponentAwareState,
        action: Action
    ): ComponentAwareState {
        if (action is NoPostAction) {
            state.getComponent(
                InterceptorChannels::class.java
            )?.parentChannel?.l(action)
        } else {
            // Delivery is deferred, so callers may see the copied state before parentChannel
            // receives the action; the component lookup happens only when the block runs.
            MainThreadHandler.handler
                .post {
                    state.getComponent(
                        InterceptorChannels::class.java
                    )?.parentChannel?.l(action)
                }
        }
        return state.copy()
    }

}
