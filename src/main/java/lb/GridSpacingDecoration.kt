/*
 * Gives every grid item a bottom inset of AlbumImageAdapter.gap, plus left and right insets of the
 * same size for items whose adapter position modulo spacing is 1.
 */
package lb

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import album.AlbumImageAdapter

class GridSpacingDecoration(
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // With spacing 3, positions 1, 4 and 7 get horizontal insets. NO_POSITION (-1) gives -1 %
        // 3 = -1, so that item gets none.
        val position = parent.getChildAdapterPosition(view)
        // Only the second column of each row gets horizontal spacing
        val horizontalSpacing = if (position % spacing == 1) AlbumImageAdapter.gap else 0
        outRect.set(horizontalSpacing, 0, horizontalSpacing, AlbumImageAdapter.gap)
    }
}
