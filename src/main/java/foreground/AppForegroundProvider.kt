/*
 * Decides whether the launch chain can go on from the given activity or must use the activity in
 * front instead.
 */
package foreground

import android.app.Activity
import com.baidu.searchbox.appframework.BdBoxActivityManager

/**
 * Tells the launch chain which activity it can go on from.
 */
class AppForegroundProvider private constructor() {

    /**
     * first: true when neither [activity] nor any other activity of the app is alive to go on from.
     * second: the activity in front to go on from instead, when [activity] is finishing.
     */
    fun queryActivityState(activity: Activity): Pair<Boolean, Activity?> {
        // A live activity is used as it is, giving (false, null).
        if (!activity.isFinishing && !activity.isDestroyed) {
            return false to null
        }
        // For a finishing or destroyed activity, the result is (false, top) when another activity
        // is in front and (true, null) when none is.
        val top = BdBoxActivityManager.getRealTopActivity()
        return (top == null) to top
    }

    companion object {
        private val INSTANCE = AppForegroundProvider()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
