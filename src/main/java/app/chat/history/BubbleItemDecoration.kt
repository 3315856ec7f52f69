/*
 * Gives every ChatItemView row a bottom offset equal to the grid gap plus the bottom size
 * dimension, both read from the fragment's resources on each call; any other child view gets no
 * bottom offset.
 */
package app.chat.history

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.xiaoyan.home.chat.ChatItemView
import com.wantalk.xiaoyan.R

class BubbleItemDecoration(
    private val presenter: CharacterListFragment
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val hasBackgroundItem = view is ChatItemView
        outRect.bottom = if (hasBackgroundItem) {
            presenter.resources.getDimensionPixelSize(R.dimen.chat_list_grid_gap) + presenter.resources.getDimensionPixelSize(R.dimen.chat_list_bottom_size)
        } else {
            0
        }
    }
}
