/*
 * Supplies ViewPager2 pages from a list of tabs and builds each page's fragment through the
 * creator. setTabs swaps in a whole new list and refreshes every page, and findFragmentAt looks up
 * a page fragment that has already been created.
 */
package app.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.tab.TabInfo

class TabPagerAdapter(val fragmentManager: FragmentManager,
                      lifecycle: Lifecycle,
                      tabs: List<TabInfo>?,
                      val creator: ChatConfig) :
    FragmentStateAdapter(fragmentManager, lifecycle), TabListSource {
    val tabs = mutableListOf<TabInfo>()

    init {
        tabs?.let {
            this.tabs += it
        }
    }

    /**
     * Relies on FragmentStateAdapter tagging fragments "f" plus the item id, which equals the
     * position here because getItemId is not overridden. Returns null if that page has not been
     * created yet.
     */
    fun findFragmentAt(page: Int): Fragment? {
        //Find fragment
        return fragmentManager.findFragmentByTag("f" + page)
    }

    override fun setTabs(tabs: List<TabInfo>) {
        this.tabs.clear()
        this.tabs += tabs
        notifyDataSetChanged()
    }

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int): Fragment {
        // A position past the list hands the creator a null tab instead of failing.
        val tab = if (position < tabs.size) tabs[position] else null
        return creator.create(tab, position)
    }
}
