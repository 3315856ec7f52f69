/*
 * Preboot task of type PREPARE that readies a kernel layer for a URL. run gets a layer from the
 * engine, lets preparePlay configure it, then pre-caches it under the task's key. Subclasses
 * override preparePlay to change the series.
 */
package com.baidu.searchbox.player.preboot.task

import com.baidu.searchbox.player.layer.BaseKernelLayer
import com.baidu.searchbox.player.model.toBasicVideoSeries
import com.baidu.searchbox.player.preboot.env.PrebootInfo
import com.baidu.searchbox.player.preboot.env.PrebootType
import com.baidu.searchbox.player.preboot.env.prebootEngine
import com.baidu.searchbox.player.preboot.env.toPreCache

open class PrepareTask(info: PrebootInfo) : AbsPrebootTask(info) {

    init {
        //url must not be empty
        addCondition {
            info.url.isNotEmpty()
        }
    }

    override fun run() {
        //检查KernelCache是否存在，不存在则进行创建
        //执行透传至KernelLayer的prepare操作
        val kernelLayer = prebootEngine().tryGetKernelCache()
        preparePlay(kernelLayer)
        // Caching comes after preparePlay, so the stored layer already has its video series set.
        kernelLayer.toPreCache(prebootInfo.key)
    }

    open fun preparePlay(kernelLayer: BaseKernelLayer) {
        val videoSeries = prebootInfo.url.toBasicVideoSeries()
        kernelLayer.setVideoSeries(videoSeries)
    }

    override fun type(): PrebootType {
        return PrebootType.PREPARE
    }
}
