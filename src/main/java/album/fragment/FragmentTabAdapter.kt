/*
 * Pages through a fixed list of fragments supplied by the caller: the page count is the list size,
 * each position returns the fragment at that index, and behavior goes straight to
 * FragmentPagerAdapter.
 */
package album.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentTabAdapter(
        fm: FragmentManager,
        behavior: Int,
        private val fragments: List<Fragment>
) : FragmentPagerAdapter(fm, behavior) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
