/*
 * Implements AuthErrorRunnable's route, which either restarts the app from the splash screen or
 * brings the running app forward. route scans the activity stack for a MainActivity that is
 * neither finishing nor destroyed. If it finds one, it calls handleUnsupported; otherwise it calls
 * launchSplash. In debug builds, handleUnsupported only shows a toast. In other builds it moves
 * the top activity's task to the front and then asks the plugin router to check for updates with
 * type 2. With a null context, launchSplash does nothing.
 */
package app.scheme

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import app.AppContextHolder
import auth.AuthErrorRunnable
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.baidu.searchbox.config.AppConfig
import com.baidu.xiaoyan.home.MainActivity
import com.baidu.xiaoyan.splash.SplashActivity
import plugin.PluginRouter

class SchemeRouter2 : AuthErrorRunnable {
    companion object

    override fun route(context: Context?) {
        val activityStack = BdBoxActivityManager.getActivityStack()
        var mainActivityExists = false
        activityStack?.forEach {
            // An entry whose get() returns null fails the is-check and is skipped.
            val activity = it.get()
            if (activity is MainActivity && !activity.isFinishing && !activity.isDestroyed) {
                mainActivityExists = true
            }
        }

        // A live main screen means the app is already running; otherwise start it from the splash screen
        if (mainActivityExists) {
            handleUnsupported(context)
        } else {
            launchSplash(context)
        }
    }

    fun launchSplash(context: Context?) {
        context?.let {
            val launchIntent = Intent(it, SplashActivity::class.java)
            launchIntent.action = "android.intent.action.MAIN"
            launchIntent.addCategory("android.intent.category.LAUNCHER")
            // NEW_TASK lets a non-activity context start it; CLEAR_TASK removes the task's
            // existing activities, leaving splash alone.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            launchIntent.putExtra("update_check_type", 2)
            it.startActivity(launchIntent)
        }
    }

    fun handleUnsupported(context: Context?) {
        if (AppConfig.isDebug()) {
            context?.let {
                UniversalToast.makeText(it, "onSchemeNotSupport").show()
            }
        } else {
            try {
                // A null context, or a service that is not an ActivityManager, gives null, and the
                // move is skipped.
                val activityManager = context?.getSystemService(Context.ACTIVITY_SERVICE)
                        as? ActivityManager
                activityManager?.moveTaskToFront(
                    BdBoxActivityManager.getTopActivity().taskId, 0
                )
            } catch (e: Exception) {
                // A failure here is only logged, so the update check below still runs.
                e.printStackTrace()
            }
            val application: Application = AppContextHolder.getApplication()
            PluginRouter.Companion.getInstance(application).checkUpdate(2)
        }
    }
}
