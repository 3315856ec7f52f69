/*
 * Turns each CoverAction.ClickCover into an ImageBrowserAction.Invoke that carries the clicked
 * cover and its isLocal flag. The Invoke is dispatched on the store before the click moves on down
 * the chain.
 */
package com.baidu.newapp.publisher.component.imagebrowser

import com.baidu.newapp.publisher.component.cover.CoverAction
import com.baidu.searchbox.feed.detail.frame.Action
import com.baidu.searchbox.feed.detail.frame.Middleware
import lx.ArchStore
import lx.MiddlewareChain

/**
 * 图片浏览中间件
 *
 * 负责全屏图片浏览功能。
 * 监听来自 CoverAction 的点击事件，dispatch ImageBrowserAction 通知其他组件。
 */
class ImageBrowserMiddleware : Middleware {
    override fun apply(
        store: ArchStore,
        action: Action,
        chain: MiddlewareChain
    ): Action {
        // 处理图片浏览请求
        if (action is CoverAction.ClickCover) {
            // 将点击事件转换为 ImageBrowserAction.Invoke
            // ImageBrowserReducer 将其写入 LiveData，ImageBrowserPlugin 据此打开 PictureBrowser
            store.dispatch(ImageBrowserAction.Invoke(action.cover, action.isLocal))
        }

        // The original action is always passed on, so the click still reaches later middleware and
        // reducers after the Invoke.
        return chain.proceed(store, action)
    }
}
