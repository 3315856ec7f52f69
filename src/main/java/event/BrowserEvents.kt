/*
 * Keeps each detail page's opening arguments until the page is created, then reports a show with
 * them. Arguments must be parsed before onPageCreate, or the report has an empty source and no
 * ext.
 */
package event

import android.app.Activity
import android.os.Bundle
import java.util.WeakHashMap
import stats.StatsReporter

/**
 * The detail page's statistics: the arguments it was opened with ([onParseArguments]: its statistics
 * args "d_args", its type and frame) and its show, reported with them when it is created.
 */
object BrowserEvents {
    /**
     * Weak keys let an entry go once its activity is collected; null arguments remove the entry.
     */
    private val args = WeakHashMap<Activity, Bundle>()

    @JvmStatic
    fun onParseArguments(activity: Activity, arguments: Bundle?) {
        if (arguments == null) args.remove(activity) else args[activity] = arguments
    }

    @JvmStatic
    fun onPageCreate(activity: Activity) {
        val arguments = args[activity]
        StatsReporter.report(
            page = "browser_detail",
            type = "show",
            source = arguments?.getString("type").orEmpty(),
            ext = arguments?.getString("d_args"),
        )
    }
}
