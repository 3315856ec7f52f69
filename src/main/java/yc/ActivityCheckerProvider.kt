package yc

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

    fun openScheme(context: Context, uri: Uri, fromPush: Boolean): Boolean {
        checker.startDispatch(context, uri, fromPush)
        return true
    }

    companion object {
        private val INSTANCE = ActivityCheckerProvider()

        @JvmStatic
        fun get(): ActivityCheckerProvider = INSTANCE
    }
}
