package app.share

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.wantalk.xiaoyan.R
import viewext.setOnIntervalClickListener

/**
 * 分享面板的适配器。处理视图的绑定，同时对点击事件进行了简单的处理。
 */
class ShareItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * 保存**分享项**的列表
     */
    private val items = ArrayList<ShareItem>()
    var onItemClick: ((item: ShareItem) -> Unit)? = null
    /**
     * 设置列表的样式
     */
    var style: ItemList<ShareItem>? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShareItemViewHolder {
        // 绑定视图的逻辑。根据传递进来的布局xml文件，绑定视图
        val view = LayoutInflater.from(parent.context).inflate(R.layout.a_item_share, parent, false)
        val holder = ShareItemViewHolder(view)
        // 绑定样式，我们可以使用API接口将宽、高、下边距、字号、颜色等属性传递进来
        style?.apply {
            // iconSize is the icon's width and height in pixels. Zero or less keeps the
            // layout's size. New params are made when the icon has none.
            if (iconSize > 0) {
                val layoutParams = holder.icon.layoutParams ?: ViewGroup.LayoutParams(iconSize, iconSize)
                layoutParams.height = iconSize
                layoutParams.width = iconSize
                holder.icon.layoutParams = layoutParams
            }
            // iconBottomMargin is the icon's bottom margin in pixels. Plain LayoutParams are turned into
            // MarginLayoutParams, as only those hold a margin.
            if (iconBottomMargin > 0) {
                holder.icon.layoutParams = holder.icon.layoutParams?.let { lp ->
                    if (lp !is ViewGroup.MarginLayoutParams) {
                        val mlp = ViewGroup.MarginLayoutParams(lp)
                        mlp.bottomMargin = iconBottomMargin
                        mlp
                    } else {
                        lp.bottomMargin = iconBottomMargin
                        lp
                    }
                } ?: let {
                    val mlp = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    mlp
                }
            }
            // textSize is the title text size in pixels. Zero keeps the layout's size.
            if (textSize > 0f) {
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            // textColor is the title color. Zero means unset, so a fully transparent color cannot be
            // picked here.
            if (textColor != 0) {
                holder.title.setTextColor(textColor)
            }
        }
        return holder
    }

    /**
     * 设置数据。会覆盖以前的内容，批量刷新视图。
     */
    fun setItems(items: ArrayList<ShareItem>) {
        // Items are copied into the adapter's own list, so later changes to the caller's list are
        // not shown.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * 获取要显示的内容的个数
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 绑定具体的数据项
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // onCreateViewHolder only ever makes ShareItemViewHolder, so this cast holds.
        val shareHolder = holder as ShareItemViewHolder
        shareHolder.icon.setImageDrawable(items[position].icon)
        shareHolder.title.text = items[position].title
        // Set on every bind, so a recycled row takes the style color, or the resource color when
        // textColor is zero.
        shareHolder.title.setTextColor(style?.textColor?.takeIf { it != 0 } ?: ResourcesCompat
            .getColor(
                shareHolder.title.resources,
                R.color.items_text_color,
                null
            ))
        shareHolder.itemView.setOnIntervalClickListener {
            // Clicks do nothing while onItemClick is null.
            onItemClick?.invoke(items[position])
        }
    }
}
