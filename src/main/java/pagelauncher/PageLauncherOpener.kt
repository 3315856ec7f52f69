/*
 * Puts the tab pair into a new Bundle, the first part as key and the second as value, and passes
 * it to the launcher's open as extras.
 */
package pagelauncher

import android.content.Context
import android.os.Bundle

/**
 * Starts the main page through a [PageLauncher].
 */
object PageLauncherOpener {

    /** Starts MainActivity from [context] with the [currentTab] extra (name to tab id). */
    @JvmStatic
    fun open(launcher: PageLauncher, context: Context, currentTab: Pair<String, String>) {
        launcher.open(context, Bundle().apply { putString(currentTab.first, currentTab.second) })
    }
}
