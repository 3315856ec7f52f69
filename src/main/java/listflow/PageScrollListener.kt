/*
 * Position and offset go out on every scroll event, but a page is selected only when scrolling
 * goes idle or when a scroll event arrives while the list is already idle. The selected field
 * remembers the last page reported, so setMode fires once per change and not again for the same
 * page. The first fully visible item is preferred, with the first partly visible one as the
 * fallback.
 */
package listflow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flow.PlayerBase

/**
 * Turns a paged list's scrolling into page events for [pageListener]: update(position, offset,
 * offset in px) while scrolling, setState(scroll state) and setMode(page) when a new page settles.
 */
class PageScrollListener(
    private val recyclerView: RecyclerView,
    private val layoutManager: LinearLayoutManager,
) : RecyclerView.OnScrollListener() {
    var pageListener: PlayerBase? = null

    private var selected = RecyclerView.NO_POSITION

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        pageListener?.setState(newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchSelected()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val first = layoutManager.findFirstVisibleItemPosition()
        val view = layoutManager.findViewByPosition(first) ?: return
        val offsetPx = -view.top
        // For example, a 1000 px page whose top is at -250 gives 250 px and an offset of 0.25; a
        // zero height gives 0.
        val offset = if (view.height > 0) offsetPx.toFloat() / view.height else 0f
        pageListener?.update(first, offset, offsetPx)
        // Layout and jumps report a scroll while idle: the page they leave showing is selected.
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchSelected()
        }
    }

    private fun dispatchSelected() {
        var position = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition()
        }
        if (position != RecyclerView.NO_POSITION && position != selected) {
            selected = position
            pageListener?.setMode(position)
        }
    }
}
