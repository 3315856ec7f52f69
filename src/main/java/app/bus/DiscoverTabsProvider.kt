/*
 * Builds a launcher on demand that adds a full-screen login node and a main-page relogin node
 * aimed at the discover tab.
 */
package app.bus

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.launch.FullScreenLoginPageNode
import app.launch.MainPageReLoginNode
import app.launch2.AppLauncher
import app.launch2.LaunchNode
import kotlinx.coroutines.GlobalScope

class DiscoverTabsProvider(private val fragment: MyPageFragment) :
    () -> AppLauncher? {
    override fun invoke(): AppLauncher? {
        val launch: AppLauncher =
            AppLauncher(fragment.safeContext, GlobalScope)

        // Returns null when the fragment has no activity, and the launcher built above is dropped.
        val activity: FragmentActivity = fragment.activity ?: return null

        val bundle = Bundle()
        // Passes current_tab=discover to the relogin node.
        bundle.putString("current_tab", "discover")
        launch.addNodes(
            listOf<LaunchNode>(
                FullScreenLoginPageNode(),
                MainPageReLoginNode(activity, bundle),
            )
        )
        return launch
    }
}
