/*
 * Routes every screen start through ActivityUtils.startActivitySafely. The one exception is an
 * Activity context asked for a result, which calls startActivityForResult itself.
 */
package app.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.baidu.android.util.android.ActivityUtils

/** Starts the app's screens from any context. */
object ActivityLauncher {
    @JvmStatic
    fun start(context: Context, intent: Intent) {
        ActivityUtils.startActivitySafely(context, intent)
    }

    /** The create link's name for [start]. */
    @JvmStatic
    fun launch(context: Context, intent: Intent) = start(context, intent)

    /**
     * From an activity the screen is started for [requestCode]'s result; from any other context it is
     * just started (no result can come back there).
     */
    @JvmStatic
    fun startForResult(context: Context, intent: Intent, requestCode: Int) {
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            start(context, intent)
        }
    }
}
