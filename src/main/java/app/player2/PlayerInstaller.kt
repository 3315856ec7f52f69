/*
 * Sets up the player stack in a fixed order: the app context, MediaContext registration,
 * environment init, the DuMedia core install and then the kernel factory. The install listener
 * reports its result back through setInstalled.
 */
package app.player2

import android.app.Application
import com.baidu.cyberplayer.sdk.DuMediaInstall
import com.baidu.searchbox.player.BDPlayerConfig
import com.baidu.searchbox.player.kernel.DumediaKernelFactory
import com.baidu.searchbox.player.utils.DumediaInstallUtils

object PlayerInstaller {
    /**
     * Stays false until the listener's success callback sets it, and an install error sets it back
     * to false.
     */
    private var installed = false

    fun install(application: Application, clientIdProvider: () -> String) {
        BDPlayerConfig.setAppContext(application.applicationContext)
        configureMediaContext(application, clientIdProvider)
        BDPlayerConfig.initEnv(true)
        DumediaInstallUtils.installDumedia(PlayerInstallListener(), true, 0x17)
        BDPlayerConfig.setKernelFactory(DumediaKernelFactory())
    }

    fun configureMediaContext(application: Application, clientIdProvider: () -> String) {
        DuMediaInstall.setCyberMediaContext(MediaContext(application, clientIdProvider))
    }

    fun setInstalled(value: Boolean) {
        installed = value
    }
}
