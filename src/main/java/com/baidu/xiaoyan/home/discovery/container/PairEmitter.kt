/*
 * Emits the key and its possibly null value as intimacy-level signal data through the owner's
 * image signal pipeline entry.
 */
package com.baidu.xiaoyan.home.discovery.container

import app.signal.ImageSignal
import app.signal.IntimacyLevelSignalData

class PairEmitter(
    private val owner: DiscoveryListCG,
    private val key: String,
    private val value: String?,
) {
    suspend fun emit() {
        // If no entry is found, nothing is emitted.
        owner.componentContext.pipeline.find(ImageSignal::class)?.emit(IntimacyLevelSignalData(key, value))
    }
}
