/*
 * Finds the title and icon views once per holder, and bind overwrites both on every rebind so
 * recycled rows show only the current item.
 */
package app.menu2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.wantalk.xiaoyan.R

/**
 * 菜单列表项的 ViewHolder，负责持有 item 视图的标题与图标引用。
 */
class MenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /** 菜单项标题的 TextView 控件。 */
    private val titleView: TextView = itemView.findViewById(R.id.tv_title)

    /** 菜单项图标的 ImageView 控件。 */
    private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)

    /**
     * 将指定的 [DefaultCommonMenuViewItem] 数据绑定到对应的视图组件上。
     *
     * @param item 需要显示的菜单项数据，包含标题、标题颜色与图标资源。
     */
    fun bind(item: DefaultCommonMenuViewItem) {
        titleView.text = item.title
        // titleTextColor must be a color resource ID, resolved against the item view's context.
        titleView.setTextColor(ContextCompat.getColor(itemView.context, item.titleTextColor))
        // The default icon value 0 clears the image.
        iconView.setImageResource(item.icon)
    }
}
