/*
 * Opens the picture browser whenever the ModelCacheManager state's LiveData emits a new (path,
 * isLocal) pair. onCreate finds that state in the store and observes its LiveData, bound to this
 * plugin. Each emission goes to openPictureBrowser, which skips empty paths, wraps the path in a
 * one-item URI list and turns off download for local paths.
 */
package com.baidu.newapp.publisher.component.imagebrowser

import com.baidu.pyramid.runtime.service.ServiceManager
import com.baidu.searchbox.feed.detail.livedata.LiveDataPlugin
import com.baidu.searchbox.picture.PictureBrowserManager
import com.baidu.searchbox.picture.params.LaunchParams
import cache.ModelCacheManager

/**
 * 图片浏览插件
 *
 * 职责：
 * 1. 观察 ModelCacheManager 的 pair LiveData
 * 2. pair 变化时自动触发图片浏览
 * 3. 打开 PictureBrowser
 */
class ImageBrowserPlugin : LiveDataPlugin() {

    override fun onCreate() {
        super.onCreate()

        // 这里监听来自 model cache 的图片浏览请求
        val store = getStore()
        // If there is no store or no ModelCacheManager state, nothing is observed and the browser
        // never opens.
        val modelCache = store?.findState(ModelCacheManager::class.java) as ModelCacheManager?
        modelCache?.liveData?.observe(this) { pair -> openPictureBrowser(pair) }
    }

    /**
     * 打开图片浏览器
     *
     * @param pair Pair<path, isLocal>，path为图片路径，isLocal为图片路径是否为本地（为本地时关闭下载功能）
     */
    private fun openPictureBrowser(pair: Pair<*, *>) {
        if ((pair.first as CharSequence?).isNullOrEmpty()) {
            return
        }
        val uris = mutableListOf<Any>()
        uris.add(pair.first!!)
        val pictureBrowserManager = ServiceManager.getService(
            PictureBrowserManager.SERVICE_REFERENCE
        ) as PictureBrowserManager
        // Download is the inverse of isLocal: Pair("/sdcard/a.jpg", true) gives
        // setDownloadEnabled(false), and a URL with false enables it.
        val builder = LaunchParams.Builder().setUris(uris).setDownloadEnabled(!(pair.second as Boolean))
        val params = builder.build()
        pictureBrowserManager.open(getContext(), params)
    }
}
