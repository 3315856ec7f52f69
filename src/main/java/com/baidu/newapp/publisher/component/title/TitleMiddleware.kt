/*
 * Turns actions from other components into title actions and passes each incoming action on
 * unchanged.
 */
package com.baidu.newapp.publisher.component.title

import com.baidu.newapp.publisher.component.bottom.BottomAction
import com.baidu.newapp.publisher.component.datacollection.DataCollectionAction
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Middleware
import lx.ArchStore
import lx.MiddlewareChain
import ta0.StoreDispatcher

class TitleMiddleware: Middleware {
    override fun apply(store: ArchStore, action: Action, next: MiddlewareChain): Action {
        if (action is DataCollectionAction.TriggerCollection) {
            store.dispatch(TitleAction.CollectData)
        } else if (action is BottomAction.PublishBtnStateChanged) {
            // Entering publish status 2 turns editing off, and leaving it (lastStatus 2 with
            // another status) turns editing back on. Other transitions dispatch nothing.
            if (action.status == 2) {
                StoreDispatcher.dispatchAction(store, TitleAction.EditableAction(false))
            } else if (action.lastStatus == 2) {
                StoreDispatcher.dispatchAction(store, TitleAction.EditableAction(true))
            }
        }
        // Whichever branch ran, the original action continues down the chain.
        return next.proceed(store, action)
    }

}
