/*
 * Spaces list items vertically. Every item except the first gets a top offset, and every item
 * except the last gets a bottom offset, so there is no extra gap at either end of the list. A list
 * with one item gets no offsets.
 */
package picker.menu

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AdoreItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // A view that is being removed can report NO_POSITION (-1). That position is neither first
        // nor last, so it gets both offsets.
        val position = parent.getChildAdapterPosition(view)
        val isLastPosition = position == state.itemCount - 1
        outRect.top = if (position == 0) {
            0
        } else
            view.resources.getDimensionPixelOffset(com.library.picker.R.dimen.adore_character_top_offset)
        outRect.bottom = if (!isLastPosition) {
            view.resources.getDimensionPixelOffset(com.library.picker.R.dimen.adore_character_bottom_offset)
        } else {
            0
        }
    }
}
