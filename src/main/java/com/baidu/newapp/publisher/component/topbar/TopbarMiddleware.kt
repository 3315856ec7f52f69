/*
 * Lets every action run through the rest of the chain first, then answers a top-bar back click or
 * a device back press by dispatching TriggerFinish.
 */
package com.baidu.newapp.publisher.component.topbar

import com.baidu.newapp.publisher.container.PublisherContainerAction
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Middleware
import lx.ArchStore
import lx.MiddlewareChain

/** Back, from the top bar or the device, closes the page once the other parts heard it. */
class TopbarMiddleware : Middleware {

    override fun apply(store: ArchStore, action: Action, next: MiddlewareChain): Action {
        // The chain's result is returned untouched. TriggerFinish is a new dispatch, so it passes
        // through this middleware too, but it matches neither case.
        val result = next.proceed(store, action)
        when (action) {
            is TopbarAction.ClickBack,
            PublisherContainerAction.BackPressedAction,
            -> store.dispatch(TopbarAction.TriggerFinish)
        }
        return result
    }
}
