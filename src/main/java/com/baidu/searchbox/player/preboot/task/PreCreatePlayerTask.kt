/*
 * Preboot task of type PRE_CREATE_PLAYER; run only delegates to the empty open hook
 * onCreatePlayer, which subclasses can override.
 */
package com.baidu.searchbox.player.preboot.task

import com.baidu.searchbox.player.preboot.env.PrebootInfo
import com.baidu.searchbox.player.preboot.env.PrebootType

open class PreCreatePlayerTask(info: PrebootInfo) : AbsPrebootTask(info) {

    override fun run() {
        onCreatePlayer()
    }

    override fun type(): PrebootType {
        return PrebootType.PRE_CREATE_PLAYER
    }

    open fun onCreatePlayer() {

    }
}
