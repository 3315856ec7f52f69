/*
 * Turns a cover-change click into an image-selection request by dispatching TriggerSelection to
 * the store before the click itself is passed on.
 */
package com.baidu.newapp.publisher.component.selectimg

import com.baidu.newapp.publisher.component.cover.CoverAction
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Middleware
import lx.ArchStore
import lx.MiddlewareChain

class SelectImgMiddleware : Middleware {
    override fun apply(store: ArchStore, action: Action, next: MiddlewareChain): Action {
        // Clicking the cover area starts image selection
        if (action is CoverAction.ClickChangeCover) {            
            store.dispatch(SelectImgAction.TriggerSelection)
        } 
        // Every action, including the click, continues down the chain unchanged.
        return next.proceed(store, action)
    }
}
