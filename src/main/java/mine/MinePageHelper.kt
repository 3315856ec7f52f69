/*
 * Only fragments held directly by the manager are checked; with no MyPageFragment among them,
 * nothing happens.
 */
package mine

import androidx.fragment.app.FragmentManager
import app.bus.MyPageFragment

/**
 * Work for the mine page when its home tab is selected.
 */
object MinePageHelper {
    /** Brings the account header of the mine page held by [fragmentManager] up to date. */
    @JvmStatic
    fun onTabSelected(fragmentManager: FragmentManager) {
        fragmentManager.fragments.filterIsInstance<MyPageFragment>().forEach { it.refreshIfNeeded() }
    }
}
