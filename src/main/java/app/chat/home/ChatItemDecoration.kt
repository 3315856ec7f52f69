/*
 * Gives spaced item views a bottom gap in the chat list and leaves every other child with none.
 */
package app.chat.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import bj.SpacedItemView

class ChatItemDecoration(
    private val host: ChatFragment
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        parent.getChildAdapterPosition(view)
        // The gap adds two pixel dimensions, divider and margin; for example, 2 px and 8 px give a
        // 10 px bottom offset.
        outRect.bottom =
            if (view is SpacedItemView) {
                host.resources.getDimensionPixelSize(R.dimen.adore_chat_item_view_divider) +
                    host.resources.getDimensionPixelSize(R.dimen.adore_chat_item_bottom_margin)
            } else {
                0
            }
    }
}
