/*
 * Shows menu items in a RecyclerView, one inflated row per item, each bound by MenuItemHolder.
 * setItems swaps the list and the theme together, then redraws every row.
 */
package app.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MenuAdapter : RecyclerView.Adapter<MenuItemHolder>() {

    private var items: List<CommonMenuViewItem> = emptyList()
    private var isDark: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.common_menu_view_item, parent, false)
        // The theme is carried by the view type, so each holder keeps the isDark value it was
        // made for.
        return MenuItemHolder(view, viewType == 1)
    }

    override fun onBindViewHolder(holder: MenuItemHolder, position: Int) {
        // Only the final position passes true, so only the last row hides its divider; with a
        // single item, that row is both first and last.
        holder.bind(items[position], position == items.size - 1)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (isDark) 1 else 0

    fun setItems(items: List<CommonMenuViewItem>, isDark: Boolean) {
        this.items = items
        this.isDark = isDark
        notifyDataSetChanged()
    }
}
