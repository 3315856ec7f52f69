/*
 * PrepareTask variant of type PRE_DECODE that reuses the parent's run, which gets the kernel layer
 * and pre-caches it under the key, but sets a pre-decode option before handing over the video
 * series.
 */
package com.baidu.searchbox.player.preboot.task

import com.baidu.searchbox.player.layer.BaseKernelLayer
import com.baidu.searchbox.player.model.toBasicVideoSeries
import com.baidu.searchbox.player.preboot.env.PrebootInfo
import com.baidu.searchbox.player.preboot.env.PrebootType

open class PreDecodeTask(info: PrebootInfo) : PrepareTask(info) {

    override fun preparePlay(kernelLayer: BaseKernelLayer) {
        //控制视频prepare成功后，不让解码线程暂停，从而让prebot后的视频直接播放，免一次首帧加载时间
        kernelLayer.setOption("opt-pre-decode-on-prepared", "1")
        val videoSeries = prebootInfo.url.toBasicVideoSeries()
        kernelLayer.setVideoSeries(videoSeries)
    }

    override fun type(): PrebootType {
        return PrebootType.PRE_DECODE
    }
}
