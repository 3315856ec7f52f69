/*
 * Feeds a fixed list of item records to a RecyclerView. It inflates one row view per holder and
 * refills that row's two text views on each bind.
 */
package app.itemlist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.itemdata.ItemStore.ItemData

class ItemListAdapter(
  val context: Context,
  val values: List<ItemData>
) : RecyclerView.Adapter<ItemViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
    // False leaves attaching the row to RecyclerView, while parent still supplies the layout
    // params.
    val view = LayoutInflater.from(context).inflate(R.layout.item_list_content, parent, false)
    return ItemViewHolder(this, view)
  }

  override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
    val item = values[position]
    holder.numberView.text = item.number
    holder.contentView.text = item.content
  }

  override fun getItemCount(): Int = values.size
}
