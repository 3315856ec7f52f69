/*
 * Launches NewAppSchemeDispatchActivity with an optional data URI and push flags, and recognises
 * that activity by type or class name for ActivityChecker callers.
 */
package scheme

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.baidu.android.util.android.ActivityUtils
import com.baidu.xiaoyan.scheme.helper.NewAppSchemeDispatchActivity
import dispatch.ActivityChecker

class SchemeDispatchLauncher : ActivityChecker {
    override fun isDispatchActivity(activity: Activity): Boolean =
        activity is NewAppSchemeDispatchActivity

    override fun startDispatch(context: Context, uri: Uri?, fromPush: Boolean) {
        val intent = Intent(context, NewAppSchemeDispatchActivity::class.java)
        // A null uri leaves the intent without data.
        if (uri != null) intent.data = uri
        // Set to true on every launch; only the notification-click flag depends on fromPush.
        intent.putExtra("KEY_FROM_PUSH", true)
        if (fromPush) intent.putExtra("KEY_FROM_PUSH_NOTIFICATION_CLICK", true)
        ActivityUtils.startActivitySafely(context, intent)
    }

    override fun activityClassName(): String = NewAppSchemeDispatchActivity::class.java.name
}
