/*
 * Opens the main page on a tab through one shared instance and records each request made.
 */
package router

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.baidu.xiaoyan.home.MainActivity
import routeargs.TabArgs

/**
 * Navigates within the main page and keeps the routes it took until the main page clears them.
 */
class Navigator private constructor() {

    /**
     * Each navigate call appends its arguments, repeats included, until clear empties the list.
     */
    private val routes = ArrayList<TabArgs>()

    /** Brings the main page to the front on the tab that [args] names. */
    fun navigate(context: Context, args: TabArgs) {
        routes.add(args)
        // CLEAR_TOP together with SINGLE_TOP reuses a running main page and closes the pages above
        // it, so the tab extra arrives as a new intent rather than creating a second copy.
        val intent = Intent(context, MainActivity::class.java)
            .putExtras(args.toBundle())
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // activity.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun clear() {
        routes.clear()
    }

    companion object {
        private val INSTANCE = Navigator()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
