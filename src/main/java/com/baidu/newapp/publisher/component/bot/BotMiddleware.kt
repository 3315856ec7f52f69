/*
 * Middleware that reacts to the container's init action by dispatching the bot's own init action.
 */
package com.baidu.newapp.publisher.component.bot

import com.baidu.newapp.publisher.container.PublisherContainerAction
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Middleware

import lx.ArchStore
import lx.MiddlewareChain

class BotMiddleware : Middleware {

    override fun apply(store: ArchStore, action: Action, next: MiddlewareChain): Action {
        when (action) {
            is PublisherContainerAction.InitAction -> {
                store.dispatch(BotAction.InitAction)
            }
        }
        // The container init action is not consumed here; it still proceeds down the chain.
        return next.proceed(store, action)
    }

}
