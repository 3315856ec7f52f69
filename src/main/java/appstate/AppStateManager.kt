/*
 * Singleton holding volatile login and foreground flags that callers set, plus a nested checker
 * for notification permission. The flags are only as fresh as the last setter call, and nothing
 * here observes the lifecycle itself. shouldSkip is true only for an Activity that is not the real
 * top one; any other context never skips.
 */
package appstate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.baidu.searchbox.appframework.BdBoxActivityManager

/**
 * What the app knows about its own state: which screen is in front and whether it may notify.
 */
class AppStateManager private constructor() {

    /** Whether a user is signed in, and the session token, as the last login or logout set them. */
    @Volatile
    var isLoggedIn = false
        private set

    /**
     * Empty until setLoggedIn passes a token.
     */
    @Volatile
    var bduss = ""
        private set

    /** Whether the app is in the back (none of its screens started). */
    @Volatile
    var isBackground = true
        private set

    /**
     * isBackground starts true, so until the first call the app counts as in the back.
     */
    fun setBackground(background: Boolean) {
        isBackground = background
    }

    /** The app came to the front (its main process). */
    fun onForeground() = setBackground(false)

    fun setLoggedIn(loggedIn: Boolean, bduss: String) {
        isLoggedIn = loggedIn
        this.bduss = bduss
    }

    /** Whether a prompt meant for [context] should be skipped because that screen is not in front. */
    fun shouldSkip(context: Context): Boolean =
        context is Activity && BdBoxActivityManager.getRealTopActivity() !== context

    /** Reads and opens the system's notification permission for the app. */
    class NotificationSwitchChecker {
        /**
         * Reads the app-wide system switch through NotificationManagerCompat.
         */
        fun isNotificationAllowed(context: Context): Boolean =
            NotificationManagerCompat.from(context).areNotificationsEnabled()

        /** Opens the app's notification settings, where the user can allow notifications. */
        fun allowNotification(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
            // application.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        private val INSTANCE = AppStateManager()
        private val notificationSwitchChecker = NotificationSwitchChecker()

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun getNotificationSwitchChecker() = notificationSwitchChecker
    }
}
