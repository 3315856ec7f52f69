/*
 * Holds one share panel row and exposes its icon ImageView and title TextView. Each view is looked
 * up by id on first access, and lazy caches it so later binds skip the lookup.
 */
package app.share

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wantalk.xiaoyan.R

/**
 * 分享面板的子事件的视图类，里面有定义好的icon和title可以绑定数据
 */
class ShareItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val iconView by lazy { view.findViewById<ImageView>(R.id.icon) }
    private val titleView by lazy { view.findViewById<TextView>(R.id.title) }

    val icon: ImageView
        get() = iconView
    val title: TextView
        get() = titleView
}
