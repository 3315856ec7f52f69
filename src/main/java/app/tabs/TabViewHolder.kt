/*
 * Holds one tab's view together with the adapter that created it.
 */
package app.tabs

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TabViewHolder(val adapter: TabRecyclerAdapter,
                    itemView: View) : RecyclerView.ViewHolder(itemView) {
}
