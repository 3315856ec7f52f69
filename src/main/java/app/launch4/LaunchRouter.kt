/*
 * Decides how an external launch is handled. If the activity stack holds a MainActivity that is
 * neither finishing nor destroyed, the existing task is brought to the front and an update check
 * of type 2 is requested; debug builds only show a toast instead. Otherwise SplashActivity is
 * started as a fresh launcher task with the same update check type.
 */
package app.launch4

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import events.EventRouter
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.baidu.searchbox.config.AppConfig
import com.baidu.xiaoyan.home.MainActivity
import com.baidu.xiaoyan.splash.SplashActivity
import task.DcsTtsTask
import appcontext.AppContextHolder

class LaunchRouter : DcsTtsTask {

    companion object {
        private const val EXTRA_UPDATE_CHECK_TYPE = "update_check_type"
    }

    override fun launch(context: Context?) {
        val isMainActivityAlive =  hasAliveMainActivity()
        if (isMainActivityAlive) {
            onSchemeNotSupport(context)
        }else{
            launchSplash(context)
        }
    }

    fun launchSplash(context: Context?) {
        context ?: return
        val intent = Intent(context, SplashActivity::class.java).apply {
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK lets a non-Activity context start it, and CLEAR_TASK removes any activities
            // already in that task so the splash becomes its root.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra(EXTRA_UPDATE_CHECK_TYPE, 2)
        }
        context.startActivity(intent)
    }

    private fun hasAliveMainActivity(): Boolean {
        BdBoxActivityManager.getActivityStack()?.forEach {
            val activity = it.get()
            if (activity is MainActivity) {
                // Finishing or destroyed instances don't count as alive.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    return true
                }
            }
        }
        return false
    }


    fun onSchemeNotSupport(context: Context?) {
        if (AppConfig.isDebug()) {
            context?.let {
                UniversalToast.makeText(it, "onSchemeNotSupport").show()
            }
            return
        }
        // If there is no top activity, the !! throws and the exception is caught here, so the
        // update check below still runs.
        try {
            ((context?.getSystemService(Context.ACTIVITY_SERVICE)) as? ActivityManager)?.moveTaskToFront(BdBoxActivityManager.getTopActivity()!!.taskId, 0)
        } catch (e: Exception) {
            e?.printStackTrace()
        }
        EventRouter.Companion.let {
            val bridge = it.getInstance(AppContextHolder.getApplication())
            bridge.checkUpdate(2)
        }
    }
}
