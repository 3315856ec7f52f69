/*
 * create maps the "topBarConfig" JSON string from the intent's "params" bundle onto this state,
 * with each field falling back to its default.
 */
package pagestate

import android.app.Activity
import org.json.JSONObject
import topbarmodel.TopBarState

/**
 * The detail page's state: its layout mode ("flow": the page below the top bar, "float": beneath it)
 * and its top bar.
 */
data class DetailPageState(
    val layoutMode: String = "float",
    val topBarState: TopBarState = TopBarState(),
) {
    companion object {
        /** The state the detail link asks for (its "topBarConfig", see tc.TtsPlayer). */
        @JvmStatic
        fun create(activity: Activity): DetailPageState {
            // A missing intent, bundle or key, or unparsable JSON, all become an empty object,
            // giving a float layout, a shown bar, an empty title and the back icon.
            val config = activity.intent?.getBundleExtra("params")?.getString("topBarConfig")
                ?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
            return DetailPageState(
                layoutMode = config.optString("layoutMode", "float"),
                topBarState = TopBarState(
                    show = config.optBoolean("show", true),
                    title = config.optString("title"),
                    navIcon = config.optString("navIcon", "back"),
                ),
            )
        }
    }
}
