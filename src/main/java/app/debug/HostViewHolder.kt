/*
 * Holds a row's title view, looked up once per holder.
 */
package app.debug

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wantalk.xiaoyan.R

class HostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * It is null if the layout lacks this id. The adapter then skips it.
     */
    val title: TextView? = itemView.findViewById<TextView>( R.id.tv_reset_st )
}
