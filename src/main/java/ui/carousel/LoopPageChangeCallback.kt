/*
 * Keeps a looping ViewPager2 on real pages by jumping from a padding page to its twin once
 * scrolling stops. It reports only real indices to subclasses through the two open hooks.
 */
package ui.carousel

import androidx.viewpager2.widget.ViewPager2

internal open class LoopPageChangeCallback(private val pager: ViewPager2) : ViewPager2.OnPageChangeCallback() {

  override fun onPageScrollStateChanged(state: Int) {
    super.onPageScrollStateChanged(state)

    // When idle on a padding page, jump to the matching real page without animation.
    if (state == ViewPager2.SCROLL_STATE_IDLE && pager.isLooping()) {
      when {
        // The last padding page repeats the first real item at index 1, and page 0 repeats the
        // last real item.
        pager.currentItem == pager.getItemCount() - 1 -> {
          pager.setCurrentItem(1, false)
        }
        pager.currentItem == 0 -> {
          pager.setCurrentItem(pager.getItemCount() - 2, false)
        }
      }
    }

    onLoopScrollState(state)
  }

  override fun onPageSelected(position: Int) {
    super.onPageSelected(position)
    val adapter = pager.adapter ?: return
    val realPosition = adapter.toRealPosition(position)
    // This skips padding pages. With five items, position 0 gives -1 and position 4 gives 3, and
    // both are out of range.
    if (realPosition >= 0 && realPosition < adapter.getRealItemCount()) {
      onRealPageSelected(realPosition)
    }
  }

  protected open fun onLoopScrollState(state: Int) {}

  protected open fun onRealPageSelected(position: Int) {}
}
