package yc

import android.content.Context
import android.net.Uri
import com.baidu.searchbox.unitedscheme.SchemeRouter

/**
 * Opens the app's scheme links (from a push or another entry) through the host's scheme router.
 */
class ActivityCheckerProvider private constructor() {

    /** False when nothing handles the link. */
    fun openScheme(context: Context, uri: Uri, fromPush: Boolean): Boolean = SchemeRouter.a(context, uri.toString())

    companion object {
        private val INSTANCE = ActivityCheckerProvider()

        @JvmStatic
        fun get(): ActivityCheckerProvider = INSTANCE
    }
}
