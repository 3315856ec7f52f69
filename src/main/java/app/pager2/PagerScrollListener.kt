/*
 * Links a ViewPager2 inside a group-chat carousel row to the scrolling of the outer RecyclerView.
 * Each onScrolled call takes the pager from the row at the last visible position. While some row
 * is fully visible, the pager's item-1 child is animated back to rest and the pager is reset.
 * Otherwise, once the last visible row passes the recorded position, the pager's list is scrolled
 * by the outer offset.
 */
package app.pager2

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.component.ComponentViewHolder
import app.discovery.media.CarouselGroupChatComponent
import app.recycler.linearLayoutManager
import pagerutil.RecyclerViewFinder
import com.baidu.xiaoyan.home.discovery.item.groupchat.GroupChatComponentGroup

class PagerScrollListener : RecyclerView.OnScrollListener() {

    /**
     * Holds the last fully visible position seen. It stays NO_POSITION until the first such
     * scroll, so any last visible row at 0 or above passes the check.
     */
    private var lastPosition = RecyclerView.NO_POSITION

    private fun animateFirstItem(holder: ComponentViewHolder?) {
        val pager = findPager(holder) ?: return
        val view = RecyclerViewFinder
            .getRecyclerView(pager) ?: return
        val manager = view
            .linearLayoutManager
            ?: return
        val child = manager
            .findViewByPosition(1)
            ?: return
        // Resets scale and Y rotation over 300 ms, after which PagerResetListener moves the pager
        // to item 1 without animation.
        child.animate()
            .scaleX(1f)
            .scaleY(1f)
            .rotationY(0f)
            .setDuration(300)
            .setListener(PagerResetListener(pager))
            .start()
    }

    /**
     * Returns null unless the holder's template is a GroupChatComponentGroup whose background
     * component is a CarouselGroupChatComponent.
     */
    private fun findPager(holder: ComponentViewHolder?): ViewPager2? {
        val group = holder?.template
            as? GroupChatComponentGroup
        val background = group
            ?.backgroundComponent
            as? CarouselGroupChatComponent
            ?: return null
        return background.characterComponent
            .viewPager2ContainerView
            .viewPager2
    }

    private fun computeScrollOffset(view: RecyclerView): Int {
        val manager = view
            .linearLayoutManager
            ?: return 0
        val position = manager
            .findFirstVisibleItemPosition()
        val itemView = manager
            .findViewByPosition(position)
            ?: return 0
        val top = manager
            .getTopDecorationHeight(itemView)
        // Gives how far the first visible row has scrolled above the content top. For example, top
        // -40 with decoration 10 and padding 20 gives 70.
        return -(itemView.top - top - view.paddingTop)
    }

    private fun scrollToOffset(
        holder: ComponentViewHolder?,
        offset: Int
    ) {
        val pager = findPager(holder) ?: return
        val view = RecyclerViewFinder
            .getRecyclerView(pager) ?: return
        val manager = view
            .linearLayoutManager
            ?: return
        val range = 500..ScreenMetrics
            .height
        // Offsets below 500 are raised to 500 and offsets above the screen height are lowered to
        // it. When the height is under 500 the range is empty and no scroll happens.
        if (range.isEmpty()) return
        val clamped = offset.coerceIn(range)
        // Scrolls the pager's list to position 0, shifted up by the clamped offset times
        // ScreenMetrics.aspectRatio, truncated to Int.
        manager.scrollToPositionWithOffset(0, -(clamped * ScreenMetrics.aspectRatio).toInt())
    }

    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int
    ) {
        super.onScrolled(recyclerView, dx, dy)
        recyclerView.linearLayoutManager?.also { manager ->
            val lastItem = manager
                .findLastVisibleItemPosition()
            val firstItem = manager
                .findLastCompletelyVisibleItemPosition()
            val holder = recyclerView
                .findViewHolderForAdapterPosition(lastItem)
                as? ComponentViewHolder
            // A fully visible row exists whenever the last completely visible position is 0 or
            // more.
            if (firstItem > RecyclerView.NO_POSITION) {
                animateFirstItem(holder)
                lastPosition = firstItem
            } else if (lastItem > lastPosition) {
                scrollToOffset(holder, computeScrollOffset(recyclerView))
            }
        }
    }
}
