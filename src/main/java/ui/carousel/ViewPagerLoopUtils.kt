package ui.carousel

import androidx.viewpager2.widget.ViewPager2

internal fun ViewPager2.isLooping() = getItemCount() > 1

internal fun ViewPager2.getItemCount() = adapter?.itemCount ?: 0

internal fun ViewPager2.scrollToNextLooped() {
  // Does nothing with zero or one item, or with no adapter.
  if (!isLooping()) return
  // Wraps back to the first page after the last one.
  val next = currentItem + 1
  // With 5 items, current 4 goes to 0.
  setCurrentItem(if (next >= getItemCount()) 0 else next, true)
}
