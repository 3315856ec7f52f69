/*
 * Adds a left inset of spacing pixels before the item at adapter position 0 only.
 */
package app.adore

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 左侧 item 0 的左边距装饰
 */
class SpacingDecoration(var spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.left = spacing
        } else {
            // Every other position, including NO_POSITION (-1) for a view without an adapter
            // position, gets no left offset.
            outRect.left = 0
        }
    }
}
