/*
 * Middleware in the store's action chain whose apply neither invokes next nor returns an action,
 * so nothing reaches later middleware through it.
 */
package com.baidu.searchbox.feed.detail.arch.ext

import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Middleware
import lx.ArchStore
import lx.MiddlewareChain

class ScheduleMiddleware : Middleware {

    override fun apply(store: ArchStore, action: Action, next: MiddlewareChain): Action {
        action.javaClass
        // Every action ends in a NullPointerException here.
        throw NullPointerException()
    }
}
