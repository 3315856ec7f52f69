/*
 * Holds the four views of an option list item, looked up once when the holder is built.
 */
package app.option

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 通用列表项 ViewHolder
 */
class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup is stored in a non-null property, so the inflated layout must contain all four
     * ids or construction fails.
     */
    val root: FrameLayout = itemView.findViewById(2131560847)
    val image: SimpleDraweeView = itemView.findViewById(2131559926)
    val selectedIcon: ImageView = itemView.findViewById(2131559944)
    val descView: TextView = itemView.findViewById(2131561669)
}
