/*
 * Middleware that catches activity-result actions and turns each one into a component-specific
 * action chosen by request code, while every other action goes on down the chain.
 */
package com.baidu.newapp.publisher.component.activityresult

import android.content.Intent

import com.baidu.newapp.publisher.component.selectimg.SelectImgAction.ParserSelectImgData
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Consumer
import com.baidu.searchbox.feed.detail.frame.Middleware

import lx.ArchStore
import lx.MiddlewareChain

/**
 * ActivityResult回调分发中间件
 */
class ActivityResultRouterMiddleware : Middleware {

    override fun apply(store: ArchStore, action: Action, next: MiddlewareChain): Action {
        return when (action) {
            is ActivityResultAction.OnResult -> {
                dispatchResult(store, action.requestCode, action.resultCode, action.data)
                // Returning the consumer instance stops the result action here, so it never
                // reaches the next middleware.
                Consumer.instance
            }
            else -> next.proceed(store, action)
        }
    }

    /**
     * 根据requestCode分发Action
     */
    fun dispatchResult(store: ArchStore, requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 1 becomes an image-selection parsing action, and other codes are
            // ignored.
            1 -> {
                store.dispatch(ParserSelectImgData(resultCode, data))
            }
        }
    }

}
