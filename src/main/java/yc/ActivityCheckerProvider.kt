/*
 * A process-wide singleton that is created eagerly and reached through get or getInstance, which
 * both return the same object. It owns one scheme dispatch launcher and forwards both opening a
 * link and the dispatch-screen check to it.
 */
package yc

import android.app.Activity
import android.content.Context
import android.net.Uri
import dispatch.ActivityChecker
import scheme.SchemeDispatchLauncher

/**
 * Opens the app's scheme links (from a push or another entry) through the app's scheme dispatch
 * screen ([ActivityChecker]: scheme/SchemeDispatchLauncher).
 */
class ActivityCheckerProvider private constructor() {

    val checker: ActivityChecker = SchemeDispatchLauncher()

    /**
     * Returns true whatever startDispatch does.
     */
    fun openScheme(context: Context, uri: Uri, fromPush: Boolean): Boolean {
        checker.startDispatch(context, uri, fromPush)
        return true
    }

    /** Whether [activity] is the dispatch screen, which shows nothing of its own. */
    fun isIgnored(activity: Activity): Boolean = checker.isDispatchActivity(activity)

    companion object {
        // The private constructor makes this the only instance.
        private val INSTANCE = ActivityCheckerProvider()

        @JvmStatic
        fun get(): ActivityCheckerProvider = INSTANCE

        @JvmStatic
        fun getInstance(): ActivityCheckerProvider = INSTANCE
    }
}
