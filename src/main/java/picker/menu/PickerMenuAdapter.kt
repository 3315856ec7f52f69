/*
 * Feeds a RecyclerView menu from a list of items and gives every row the same width. setItems
 * copies the list, measures each item's text with a spare TextView to find the widest, then
 * refreshes the whole list. Binding applies that width to each row's name view and shows a day or
 * night icon when the item has one. Row clicks pass the holder's adapter position to onItemClick.
 */
package picker.menu

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.loadImageUri
import app.panel.EmptyItem
import com.baidu.searchbox.skin.NightModeHelper
import ui.ViewUtils

internal class PickerMenuAdapter(private val context: Context) : RecyclerView.Adapter<MenuViewHolder>() {

    private val items: MutableList<EmptyItem> = mutableListOf()
    /**
     * Widest measured text width in pixels, shared by every row; stays 0 until setItems receives a
     * non-empty list.
     */
    private var maxItemWidth: Int = 0

    /**
     * Assigned by the owner to react to row clicks; by default positions are ignored.
     */
    internal var onItemClick: (Int) -> Unit = DefaultPositionCallback

    override fun getItemCount(): Int = items.size

    private fun bindItem(viewHolder: MenuViewHolder, position: Int) {
        // A position outside the list leaves the holder as it was.
        val item = items.getOrNull(position) ?: return
        viewHolder.nameView.setText(item.text)
        ViewUtils.setTextStyle(viewHolder.nameView, 2131362737)
        val layoutParams = LinearLayout.LayoutParams(maxItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            val icon = item.icon
            if (icon != null) {
                gravity = Gravity.CENTER_VERTICAL
                viewHolder.iconView.visibility = View.VISIBLE
                viewHolder.nameView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                // The icon URL is picked by night mode at bind time, so a mode change only shows
                // once rows are bound again.
                if (NightModeHelper.isNightMode()) {
                    viewHolder.iconView.loadImageUri(icon.nightUrl)
                } else {
                    viewHolder.iconView.loadImageUri(icon.dayUrl)
                }
            } else {
                gravity = Gravity.NO_GRAVITY
                viewHolder.nameView.gravity = Gravity.CENTER
                viewHolder.iconView.visibility = View.GONE
            }
        }
        viewHolder.nameView.layoutParams = layoutParams
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        // 列表项布局
        val itemView = LayoutInflater.from(parent.context).inflate(2131886476, parent, false)
        val viewHolder = MenuViewHolder(itemView)
        itemView.setOnClickListener { view ->
            handleItemClick(viewHolder, view)
        }
        return viewHolder
    }

    private fun handleItemClick(viewHolder: MenuViewHolder, view: View) {
        // The position is read at click time, so it follows moves made since binding; it can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        val index = viewHolder.adapterPosition
        onItemClick(index)
    }

    internal fun setItems(newItems: List<EmptyItem>?) {
        // A null or empty list is ignored, so the previous items and width stay on screen.
        if (newItems != null && newItems.isNotEmpty()) {
            items.clear()
            items.addAll(newItems)
            // Reset before measuring so a new list of shorter texts can shrink the width; for
            // example, widths 80 and 120 give 120.
            maxItemWidth = 0

            val textView = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            // 逐项测量文字宽度，取最大值作为每一项的宽度
            items.forEach { item ->
                textView.text = item.text
                // UNSPECIFIED lets the text take its natural width with no limit from a parent.
                textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                val width = textView.measuredWidth
                maxItemWidth = maxOf(maxItemWidth, width)
            }

            // A full refresh is needed because the new width applies to every row.
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
