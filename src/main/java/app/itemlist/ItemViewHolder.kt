/*
 * Caches one row's number and content views, which are found once at creation so each bind skips
 * lookups. toString appends the shown content in quotes.
 */
package app.itemlist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(
  val adapter: ItemListAdapter,
  root: View
) : RecyclerView.ViewHolder(root) {

  val numberView: TextView = root.findViewById(R.id.item_number)
  val contentView: TextView = root.findViewById(R.id.content)

  override fun toString(): String = super.toString() + " '" + contentView.text + "'"
}
