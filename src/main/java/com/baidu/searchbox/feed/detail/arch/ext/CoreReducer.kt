/*
 * Routes each action by family to a channel of the state's ActionChannels component and returns
 * the same state instance unchanged. NestedAction also triggers page-selected or detach hooks, and
 * ScheduleAction is filtered by class against the channel's current value.
 */
package com.baidu.searchbox.feed.detail.arch.ext

import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Reducer
import com.baidu.searchbox.feed.detail.frame.ext.ScheduleAction
import kx.ActionChannels
import kx.ComponentAwareState
import lx.State

class CoreReducer : Reducer {
    override fun reduce(state: State, action: Action): State {
        // Throws ClassCastException if the state is not a ComponentAwareState.
        return reduceCore(state as ComponentAwareState, action)
    }

    fun reduceCore(state: ComponentAwareState, action: Action): ComponentAwareState {
        if (action is NetAction) {
            state.getComponent(
                ActionChannels::class.java
            )?.netChannel?.l(action)
        } else if (action is CoreAction) {
            state.getComponent(
                ActionChannels::class.java
            )?.coreChannel?.l(action)
        } else if (action is NestedAction) {
            state.getComponent(
                ActionChannels::class.java
            )?.nestedChannel?.l(action)
            // Every nested action reaches nestedChannel first; only these two subtypes also call
            // their dedicated ActionChannels hooks.
            if (action is NestedAction.OnPageSelected) {
                state.getComponent(ActionChannels::class.java)?.onPageSelected(action.position)
            } else if (action is NestedAction.OnDetachFromScreen) {
                state.getComponent(ActionChannels::class.java)?.onDetachFromScreen()
            }
        } else if (action is ScheduleAction) {
            // Runtime classes are compared, not field values, so a second action of the same class
            // with different data is skipped, while a switch from one class to another passes; a
            // null current value lets any action through.
            val actionClass = action::class.java
            val liveAction =
                state.getComponent(ActionChannels::class.java)?.scheduleChannel?.d() as ScheduleAction?

            val liveClass = liveAction?.javaClass
            // Only post when the schedule action type differs from the current one
            if (actionClass != liveClass) {
                state.getComponent(ActionChannels::class.java)?.scheduleChannel?.l(action)
            }
        }
        // Unlike the interceptor reducers, this returns the original instance, not state.copy().
        return state
    }

}
