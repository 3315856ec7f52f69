/*
 * Preboot task of type PRE_CREATE that creates a fresh kernel cache from the preboot engine on
 * every run and stores it in the pre-cache under the task's key.
 */
package com.baidu.searchbox.player.preboot.task

import com.baidu.searchbox.player.preboot.env.PrebootInfo
import com.baidu.searchbox.player.preboot.env.PrebootType
import com.baidu.searchbox.player.preboot.env.prebootEngine
import com.baidu.searchbox.player.preboot.env.print
import com.baidu.searchbox.player.preboot.env.toPreCache

open class PreCreateTask(info: PrebootInfo) : AbsPrebootTask(info) {

    override fun run() {
        "can't find kernel cache, begin create".print()
        prebootEngine().createKernelCache().toPreCache(prebootInfo.key)
    }

    override fun type(): PrebootType {
        return PrebootType.PRE_CREATE
    }
}
