/*
 * PrepareTask variant of type PRERENDER. The parent's run still obtains and pre-caches the kernel
 * layer; this override differs only in marking the series with pre-render enabled before setting
 * it.
 */
package com.baidu.searchbox.player.preboot.task

import com.baidu.searchbox.player.layer.BaseKernelLayer
import com.baidu.searchbox.player.model.OptionState
import com.baidu.searchbox.player.model.toBasicVideoSeries
import com.baidu.searchbox.player.preboot.env.PrebootInfo
import com.baidu.searchbox.player.preboot.env.PrebootType

open class PreRenderTask(info: PrebootInfo) : PrepareTask(info) {

    override fun preparePlay(kernelLayer: BaseKernelLayer) {
        val videoSeries = prebootInfo.url.toBasicVideoSeries()
        videoSeries.preRenderOptionState = OptionState.ENABLE
        kernelLayer.setVideoSeries(videoSeries)
    }

    override fun type(): PrebootType {
        return PrebootType.PRERENDER
    }
}
