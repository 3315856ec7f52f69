/*
 * Reports the DuMedia core install result to PlayerInstaller: success marks it installed, an error
 * marks it not installed, and progress updates are ignored.
 */
package app.player2

import com.baidu.cyberplayer.sdk.DuMediaInstall

class PlayerInstallListener : DuMediaInstall.InstallListener {
    override fun onInstallProgress(progress: Int, total: Int) = Unit

    override fun onInstallSuccess(coreType: Int, message: String?) {
        PlayerInstaller.setInstalled(true)
    }

    override fun onInstallError(errNo: Int, coreType: Int, message: String?) {
        PlayerInstaller.setInstalled(false)
    }
}
