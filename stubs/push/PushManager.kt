/*
 * Stand-in for the push SDK's manager (its classes stand under package push in this source, beside
 * push.task): no push service runs here. init() starts push for the signed-in user, which here only
 * records that it was started; the push switch is the system's notification setting for the app, and
 * requestPush() only records that the user was asked to turn it on.
 */
package push

import android.content.Context
import androidx.core.app.NotificationManagerCompat

class PushManager private constructor() {
    @Volatile
    var isStarted = false
        private set

    @Volatile
    var pushRequested = false
        private set

    fun init() {
        isStarted = true
    }

    /** Whether the app may show notifications (the system's setting for it). */
    fun isPushSwitchOn(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun requestPush(context: Context) {
        pushRequested = true
    }

    companion object {
        private val INSTANCE = PushManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
