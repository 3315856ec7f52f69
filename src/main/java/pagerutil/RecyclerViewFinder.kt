package pagerutil

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Finds the RecyclerView that a ViewPager2 lays its pages out in.
 */
object RecyclerViewFinder {
    /** Null when the pager holds no RecyclerView as its first child. */
    @JvmStatic
    fun getRecyclerView(viewPager2: ViewPager2): RecyclerView? = viewPager2.getChildAt(0) as? RecyclerView
}
