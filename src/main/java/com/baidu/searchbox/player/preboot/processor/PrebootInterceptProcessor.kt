/*
 * Marks a prefetch task as a repeat before it runs, when the overridable hook reports that its url
 * or video series was already prefetched; tasks of other types are left untouched.
 */
package com.baidu.searchbox.player.preboot.processor

import com.baidu.searchbox.player.model.BasicVideoSeries
import com.baidu.searchbox.player.preboot.env.PrebootInfo
import com.baidu.searchbox.player.preboot.env.PrebootStatus
import com.baidu.searchbox.player.preboot.env.PrebootType
import com.baidu.searchbox.player.preboot.utils.PrebootInfoExtUtils.getVideoSeries
import com.baidu.searchbox.player.utils.BdVideoLog

open class PrebootInterceptProcessor : IPrebootProcessor {
    override fun beforeWork(info: PrebootInfo, result: Result) {
        if (info.type == PrebootType.PREFETCH) {
            val basicVideoSeries = info.getVideoSeries()
            // The base hook always returns false, so without a subclass override no prefetch task
            // is ever marked.
            if (!isHasPrefetchVideo(info.url,basicVideoSeries)) {
                return
            }
            BdVideoLog.d("repeated prefetch Video,vid is ${basicVideoSeries?.vid}" +
                " url is ${info.url}")
            // Writing REPEAT into the shared result lets later processors in the chain, and the
            // chain itself, see the new status.
            result.status = PrebootStatus.REPEAT
        }
    }

    override fun afterWork(prebootInfo: PrebootInfo, result: Result) {
        super.afterWork(prebootInfo, result)
    }

    // Subclasses report whether this video was already prefetched
    open fun isHasPrefetchVideo(url: String, basicVideoSeries: BasicVideoSeries?): Boolean {
        return false
    }
}
