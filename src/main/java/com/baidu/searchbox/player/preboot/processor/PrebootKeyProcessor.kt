/*
 * Gives each preboot task its key before the work runs: one fixed key for kernel pre-creation, and
 * a player key built from the task's vid for every other type.
 */
package com.baidu.searchbox.player.preboot.processor

import com.baidu.searchbox.player.env.PlayerRuntime
import com.baidu.searchbox.player.preboot.env.PrebootInfo
import com.baidu.searchbox.player.preboot.env.PrebootType

class PrebootKeyProcessor : IPrebootProcessor {
    override fun beforeWork(info: PrebootInfo, result: Result) {
        if (info.type == PrebootType.PRE_CREATE) {
            // Every pre-create task shares this one key.
            info.key = "key_pre_create_kernel"
        } else {
            info.key = PlayerRuntime.toPlayerKey(info.vid)
        }
    }

    override fun afterWork(prebootInfo: PrebootInfo, result: Result) {
        super.afterWork(prebootInfo, result)
    }
}
