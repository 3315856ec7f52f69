package process

import android.app.Application
import appcontext.AppContextHolder

/** Whether code runs in the app's main process (named as the app's package). */
object MainProcessChecker {
    @JvmStatic
    fun isMainProcess(): Boolean {
        val app = AppContextHolder.getApplication()
        return Application.getProcessName() == app.packageName
    }
}
