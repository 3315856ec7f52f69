/*
 * Opens the chat landing screen for a character, either with a shared-element avatar animation or
 * with a plain launch. The transition entry point tries the animated route first and falls back to
 * a plain start only when that route declines. finishChatLandingActivities walks the activity
 * stack from BdBoxActivityManager and finishes every live landing activity of either type, and
 * launchChatLanding and openExtChatLanding call it before starting the new screen. The animated
 * route needs the context to be an Activity and the avatar bitmap already in Fresco's memory
 * cache.
 */
package app.chat.landing2

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.baidu.searchbox.appframework.BdBoxActivityManager
import com.baidu.xiaoyan.home.chat.ChatLandingActivity
import com.baidu.xiaoyan.chat.landing.ChatLandingExtActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import app.character2.CharacterModel
import app.launcher.ActivityLauncher

fun openChatLandingWithTransition(
    context: Context,
    characterModel: CharacterModel,
    avatarIv: SimpleDraweeView? = null,
    topMaskView: View? = null,
    needReShow: Boolean? = false,
) {
    // When this returns true it has already started the screen, so the fallback runs only after a
    // failed check.
    if (context.canUseSharedImageTransition(characterModel,
            avatarIv, topMaskView, needReShow).not()) {
        context.openChatLanding(characterModel)
    }
}

private fun Context.openChatLanding(
    characterModel: CharacterModel,
    openCharacterInfo: Boolean = false,
) {
    // The empty strings are non-null, so a "lastMessage" extra holding "" is still added.
    ActivityLauncher.start(this, newChatLandingIntent(characterModel, openCharacterInfo, "", ""))
}

fun launchChatLanding(
    context: Context,
    characterModel: CharacterModel,
    openCharacterInfo: Boolean = false,
    source: String,
    lastMessageWord: String? = null,
    requestCode: Int = 0,
) {
    //关闭其他落地页
    finishChatLandingActivities()
    // requestCode defaults to 0 when the caller gives none.
    ActivityLauncher.startForResult(context, context.newChatLandingIntent(characterModel,
        openCharacterInfo, source, lastMessageWord), requestCode)
}

fun finishChatLandingActivities() {
    val stack = BdBoxActivityManager.getActivityStack()
    if (stack == null) {
        return
    }
    val activities = stack.iterator()
    // Stack entries are references whose get() may return null; null fails both type checks and is
    // skipped.
    while (activities != null && activities.hasNext()) {
        val activityRef = activities.next()
        val activity = activityRef.get()
        if (activity is ChatLandingActivity || activity is ChatLandingExtActivity) {
            // Activities already finishing or destroyed are left alone, so finish() is not called
            // on them again.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        }
    }
}

fun openExtChatLanding(
    context: Context,
    model: CharacterModel,
) {
    finishChatLandingActivities()
    // The extended screen receives the character under the key "characterModel", not
    // "landingModel".
    ActivityLauncher.start(context, Intent(context, ChatLandingExtActivity::class.java).apply {
        putExtra("characterModel", model)
    })
}

private fun Context.newChatLandingIntent(
    characterModel: CharacterModel,
    openCharacterInfo: Boolean,
    source: String,
    lastMessageWord: String?
) = Intent(this, ChatLandingActivity::class.java).apply {
    // The chat screen reads the character as "landingModel".
    putExtra("landingModel", characterModel)
    putExtra("openCharacterInfo", openCharacterInfo)
    putExtra("source", source)
    // Only a null lastMessageWord omits this extra.
    lastMessageWord?.let { putExtra("lastMessage", it) }
}

private fun Context.canUseSharedImageTransition(
    characterModel: CharacterModel,
    avatarIv: SimpleDraweeView?,
    topMaskView: View?,
    needReShow: Boolean?,
) : Boolean {
    // Each guard returns false before any view or activity is touched, so the caller's plain start
    // sees an unchanged screen.
    if (avatarIv == null) {
        return false
    }
    if (characterModel.avatarUrl.isEmpty()) {
        return false
    }
    if (!Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(characterModel.avatarUrl))) {
        return false
    }
    // A timestamp gives a new transition name on each call, and that same name is handed to
    // makeSceneTransitionAnimation below.
    avatarIv.transitionName = System.currentTimeMillis().toString()
    // SharedElementCallbackImpl restores this alpha to 1 when the shared elements arrive.
    topMaskView?.alpha = 0f
    val activity = this as Activity

    activity.setExitSharedElementCallback(SharedElementCallbackImpl(topMaskView))
    val options = ActivityOptions.makeSceneTransitionAnimation(activity, avatarIv, avatarIv.transitionName)
        .toBundle()
    // Started directly instead of through ActivityLauncher so the options bundle carries the
    // transition.
    activity.startActivity(newChatLandingIntent(characterModel, false, "", ""), options)
    return true
}
