/*
 * Stand-in for the host player SDK's kernel installer (com.baidu.searchbox.player.utils): hands the
 * install to the media kernel's installer (DuMediaInstall) with the kernel type asked for.
 */
package com.baidu.searchbox.player.utils

import com.baidu.cyberplayer.sdk.DuMediaInstall

object DumediaInstallUtils {
    @JvmStatic
    fun installDumedia(listener: DuMediaInstall.InstallListener?, async: Boolean, coreType: Int) {
        DuMediaInstall.install(listener, coreType)
    }
}
