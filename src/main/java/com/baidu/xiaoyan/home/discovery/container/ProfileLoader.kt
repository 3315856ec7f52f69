/*
 * Emits null to the pipeline's KeyboardSignal when present, else does nothing.
 */
package com.baidu.xiaoyan.home.discovery.container

internal class ProfileLoader(private val discoveryList: DiscoveryListCG) {
    suspend fun load() {
        (discoveryList.componentContext.pipeline.find(app.signal.KeyboardSignal::class))?.emit(null)
    }
}
