/*
 * Compares the current process's name with the package name.
 */
package process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import appcontext.AppContextHolder

/** Whether code runs in the app's main process (named as the app's package). */
object MainProcessChecker {
    @JvmStatic
    fun isMainProcess(): Boolean {
        val app = AppContextHolder.getApplication()
        // Android 9 (P) and later can read the process name directly. Earlier versions look up
        // this pid among the running app processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName() == app.packageName
        }
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        // When that list is null or has no entry for this pid, the name is null and the result is
        // false.
        return am.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName == app.packageName
    }
}
