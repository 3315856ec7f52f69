/*
 * Preboot task reporting type PRE_CONNECT; run is empty here, and the class is open so subclasses
 * can override it.
 */
package com.baidu.searchbox.player.preboot.task

import com.baidu.searchbox.player.preboot.env.PrebootInfo
import com.baidu.searchbox.player.preboot.env.PrebootType

open class PreConnectTask(info: PrebootInfo) : AbsPrebootTask(info) {

    override fun type(): PrebootType {
        return PrebootType.PRE_CONNECT
    }

    override fun run() {
    }
}
