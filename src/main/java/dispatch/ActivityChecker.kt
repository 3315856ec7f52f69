/*
 * Lets link openers recognize the dispatch activity and route a URI to it, noting whether the URI
 * came from a push.
 */
package dispatch

import android.app.Activity
import android.content.Context
import android.net.Uri

/**
 * The app's scheme dispatch screen as the host's link openers see it: which activity it is, and how a
 * link (from a push or another entry) is handed to it.
 */
interface ActivityChecker {
    fun isDispatchActivity(activity: Activity): Boolean

    fun startDispatch(context: Context, uri: Uri?, fromPush: Boolean)

    fun activityClassName(): String
}
