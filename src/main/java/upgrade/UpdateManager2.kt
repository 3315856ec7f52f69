/*
 * Singleton bridge to the app's UpdateManager. onAppForeground installs this object as the
 * manager's PlayerConfig2 and sets a source and level; the overrides below are what the manager is
 * given. A check result that has info goes back to the same manager's init, and messages become
 * toasts. Status and progress are ignored.
 */
package upgrade

import appcontext.AppContextHolder
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.newapp.update.UpdateManager
import player.PlayerConfig2
import player.PlayerListener

/**
 * The app's self-update as the app moves: each return to the front runs the automatic update check
 * (type 1) through the app's update manager; a new version is offered on the app's update prompt and
 * the manager's messages are shown as toasts.
 */
class UpdateManager2 private constructor() : PlayerConfig2 {
    /**
     * Read from AppContextHolder on each use, so this object keeps no context of its own.
     */
    private val context get() = AppContextHolder.getAppContext()

    fun onAppForeground() {
        UpdateManager.getInstance(context).apply {
            setConfig(this@UpdateManager2)
            setSource(null, null)
            setLevel(1)
        }
    }

    override fun onCheckResult(checkType: Int, info: PlayerListener?) {
        // A result without info stops here and nothing is initialised.
        info ?: return
        UpdateManager.getInstance(context).init(context, info)
    }

    override fun onMessage(message: String) {
        UniversalToast.makeText(context, message).show()
    }

    override fun onStatus(status: Int) {}

    override fun onProgress(progress: Int) {}

    companion object {
        private val instance = UpdateManager2()

        @JvmStatic
        fun getInstance(): UpdateManager2 = instance
    }
}
