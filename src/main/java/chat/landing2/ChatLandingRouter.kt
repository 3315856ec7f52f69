/*
 * Builds and starts the intents that open chat landing and character info pages. Landing and
 * character intents carry the model under "landingModel" plus a "source" extra, and they go
 * through the activity launcher. The landing page and the for-result character path first finish
 * any landing pages already on the stack. When the caller passes a background image that is
 * already in the bitmap cache, the character page opens with a shared element transition.
 * Otherwise it starts plainly. Group pages open later, in a coroutine on the main thread.
 */
package chat.landing2

import host.ModelCacheManager
import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.baidu.xiaoyan.chat.landing.ChatLandingExtActivity
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import app.chat4.PelraLix
import app.chat.landing2.SharedElementCallbackImpl as ExitSharedElementCallback
import app.login.auth.LoginHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import landing.presenter.actions.LandingInfo
import app.launcher.ActivityLauncher as ActivityRouter
import app.duplex.log.LogFacade
import com.baidu.xiaoyan.home.chat.ChatLandingActivity as ChatLandingActivityBase
import permission.PermissionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Finishes every chat landing page still on the activity stack.
private fun finishChatLandingActivities() {
    // A null stack returns at once, so nothing is finished.
    val activityStack = BdBoxActivityManager.getActivityStack() ?: return
    for (wr in activityStack) {
        // Stack entries are weak references, so the activity may already be collected and come
        // back null.
        val act = wr.get() as Activity?
        if (IChatIoc.getInstance().isChatActivity(act)
            || act is ChatLandingExtActivity
            || act is ChatLandingActivityBase
            || act is ChatLandingFragmentActivity
        ) {
            // The null check covers collected references. Skipping pages that are finishing or
            // destroyed keeps finish() from being called on them a second time.
            if (act != null && !act.isFinishing && !act.isDestroyed) {
                act.finish()
            }
        }
    }
}

/**
 * The target page reads the extras by these exact keys, so renaming one breaks it.
 */
private fun createLandingIntent(context: Context, model: LandingInfo, source: String?): Intent {
    val intent = IChatIoc.getInstance().newLandingIntent(context)
    intent.putExtra("source", source)
    intent.putExtra("landingModel", model)
    return intent
}

/**
 * Unlike the landing intent, this one also carries the "openCharacterInfo" flag.
 */
private fun createCharacterInfoIntent(context: Context, model: LandingInfo, openCharacterInfo: Boolean, source: String?): Intent {
    val intent = IChatIoc.getInstance().newCharacterInfoIntent(context)
    intent.putExtra("landingModel", model)
    intent.putExtra("openCharacterInfo",openCharacterInfo)
    intent.putExtra("source", source)
    return intent
}

/**
 * Not logged in gives false. Logged in with requestPermission false gives true without asking.
 * Otherwise the result is whether RECORD_AUDIO was granted; for example, a logged-in user who
 * denies the prompt gets false.
 */
suspend fun checkLoginAndPermission(context: Context, requestPermission: Boolean): Boolean {
    if (!LoginHelper.isLoggedIn()) {
        LogFacade.getLogger().d(TAG, "account no login." )
        return false
    }
    if (!requestPermission){
        LogFacade.getLogger().d(TAG, "can not requestPermission." )
        return true
    }
    // The call suspends until the user answers. 1 is passed as the request code.
    val result = PermissionHelper.requestPermission(
        "permission_source", context,
        Manifest.permission.RECORD_AUDIO,
        1
    )
    if (!result) {
        LogFacade.getLogger().d(TAG, "requestPermission noGranted." )
        return false
    }
    return true
}


fun openGroupCharacter(
    context: Context,
    groupModel: LandingInfo,
    intentSource: String,
    requestCode: Int = 0,
    request: Boolean = false
) {
    // GlobalScope ties the work to no lifecycle, so it can outlive the caller. The function
    // returns before GroupLandingTask has run.
    GlobalScope.launch(Dispatchers.Main, block = GroupLandingTask(groupModel, context, intentSource, requestCode, request))
}


/**
 * This plain start passes an empty source, finishes no existing pages and uses no transition.
 */
private fun openCharacterInfo(
    context: Context,
    pelraLix: LandingInfo,
    openCharacterInfo: Boolean = false
) {
    ActivityRouter.start(
        context,
        createCharacterInfoIntent(context, pelraLix, openCharacterInfo, "")
    )
}

fun startCharacterInfoForResult(
    context: Context,
    characterModel: PelraLix,
    openCharacterInfo: Boolean = false,
    intentSource: String,
    requestCode: Int = 0,
    request: Boolean = false
) {
    // Earlier landing pages are closed before the new one starts, so only the new page remains
    // among them.
    finishChatLandingActivities()
    val intent = createCharacterInfoIntent(context, characterModel, openCharacterInfo, intentSource)
    // The "request" flag travels as an extra to the started page.
    intent.putExtra("request", request)
    ActivityRouter.startForResult(
        context, intent, requestCode
    )

}
fun openCharacterWithTransition(
    context: Context,
    characterModel: LandingInfo,
    imageView: SimpleDraweeView? = null,
    view: View? = null,
    openCharacterInfo: Boolean? = false
) {
    // Returns here when the transition started the page. Otherwise the plain start below runs, and
    // a null openCharacterInfo counts as false.
    if (tryStartSharedTransition(context, characterModel, imageView, view, openCharacterInfo)) return
    chat.landing2.openCharacterInfo(context, characterModel, openCharacterInfo == true)
}

// Prepares a shared element transition when the background image is already in the bitmap cache.
private fun tryStartSharedTransition(
    context: Context,
    pelraLix: LandingInfo,
    imageView: SimpleDraweeView?,
    view: View?,
    openCharacterInfo: Boolean?
): Boolean {
    // Without an image view or a background URL there is nothing to animate, so the caller falls
    // back.
    if (imageView == null || pelraLix.backgroundUrl.isNullOrEmpty()) return false
    // The transition is used only when the decoded bitmap is already in memory. An image that
    // still has to load makes this return false.
    if (Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(pelraLix.backgroundUrl))) {
        // The current time in milliseconds gives each launch a fresh name. The same string is set
        // on the view and passed to makeSceneTransitionAnimation, so the two match.
        val transitionName = System.currentTimeMillis().toString()
        imageView.transitionName = transitionName
        if (view != null) {
            // The extra view is hidden while the shared element animates. The exit callback
            // receives the same view.
            view.alpha = 0f
        }
        (context as Activity).setExitSharedElementCallback(ExitSharedElementCallback(view))
        val options = ActivityOptions.makeSceneTransitionAnimation(
            context,
            imageView,
            transitionName
        ).toBundle()
        // Unlike the other paths, this starts the page directly, not through the activity
        // launcher.
        context.startActivity(
            createCharacterInfoIntent(context, pelraLix, openCharacterInfo == true, ""),
            options
        )
        return true
    }
    return false
}
/**
 * When the caller leaves out source, model.playUrl is used.
 */
fun startChatLanding(
    context: Context,
    model: PelraLix,
    source: String? = model.playUrl
) {
    finishChatLandingActivities()
    // This path targets ChatLandingExtActivity directly and does not ask IChatIoc for the intent.
    val intent = Intent(context, ChatLandingExtActivity::class.java)
    intent.putExtra("landingModel", model)
    intent.putExtra("source", source)
    ActivityRouter.start(context, intent)
}
/**
 * Tag for the log lines in checkLoginAndPermission.
 */
private const val TAG = "ChatLandingRouter"

/** The chat pages' router as the group chat page names it. */
object ChatLandingRouter {
    /** The chat page [chatId] (its address) is kept ready for the next chat, as the one-to-one page does. */
    @JvmStatic
    fun dismissLoading(chatId: String) {
        // The id goes unchanged to ModelCacheManager.preload, and nothing else happens here.
        ModelCacheManager.preload(chatId)
    }
}
