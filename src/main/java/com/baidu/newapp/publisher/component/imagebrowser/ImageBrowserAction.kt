package com.baidu.newapp.publisher.component.imagebrowser

import com.baidu.searchbox.feed.detail.frame.Action

/**
 * 图片浏览领域的 Action 密封类
 *
 * 当前支持的功能：
 * - 打开全屏图片浏览器。
 */
sealed class ImageBrowserAction : Action {
    /**
     * 调用图片浏览器 Action
     *
     * 何时发起：
     * - ImageBrowserMiddleware 收到封面点击（CoverAction.ClickCover）时 dispatch
     *
     * 使用流程：
     * - ImageBrowserReducer 将 path 和 isLocal 写入 ModelCacheManager 的 LiveData
     * - ImageBrowserPlugin 监听到 LiveData 变化
     * - Plugin 使用 path 和 isLocal 打开图片浏览器
     *
     * @param path 图片路径或网络 URL（非空）
     * @param isLocal 是否为本地路径 true：本地路径（关闭下载功能），false：网络路径（开启下载功能）
     */
    data class Invoke(val path: String, val isLocal: Boolean) : ImageBrowserAction()
}
