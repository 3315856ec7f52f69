/*
 * Routes a group landing link through the scheme router, with the card text URL-encoded as its
 * params. It waits for the router to start an activity, then builds and sets up that activity from
 * the recorded intent.
 */
package testutil

import android.app.Application
import android.net.Uri
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.xiaoyan.home.chat.ChatGroupLandingActivity
import java.net.URLEncoder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Opens the group chat screen from the group link of [card], as the Discover group cards link it. */
fun openTheGroupFromItsLink(app: Application, card: String): ActivityController<ChatGroupLandingActivity> {
    SchemeRouter.d(app, Uri.parse("xiaoyan://groupLanding/routePage?params=" + URLEncoder.encode(card, "UTF-8")), "inside", null)
    // peek leaves the intent recorded, so nextStartedActivity below can still take it.
    turnMainLooperUntil { shadowOf(app).peekNextStartedActivity() != null }
    return Robolectric.buildActivity(ChatGroupLandingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
}
