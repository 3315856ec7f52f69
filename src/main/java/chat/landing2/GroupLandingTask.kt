/*
 * Returns, without running anything, a suspending block for a CoroutineScope; the check and the
 * page start happen only when a coroutine runs that block.
 */
package chat.landing2

import android.content.Context
import android.content.Intent
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import kotlinx.coroutines.CoroutineScope
import landing.presenter.actions.LandingInfo
import app.launcher.ActivityLauncher

/**
 * The work of [openGroupCharacter]: once the user is signed in (and, when [request] is set, has
 * allowed the microphone), the open landing pages close and the group chat ([groupModel]) opens,
 * answering [requestCode].
 */
fun GroupLandingTask(
    groupModel: LandingInfo,
    context: Context,
    intentSource: String,
    requestCode: Int,
    request: Boolean
): suspend CoroutineScope.() -> Unit = {
    if (checkLoginAndPermission(context, request)) {
        val intent: Intent = IChatIoc.getInstance().createShareIntent(context)
        intent.putExtra("landingModel", groupModel)
        intent.putExtra("source", intentSource)
        // The page starts only after checkLoginAndPermission returns true, carrying the landing
        // model and the source as extras; otherwise the block ends doing nothing.
        ActivityLauncher.startForResult(context, intent, requestCode)
    }
}
