package app.menu2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.wantalk.xiaoyan.R

/**
 * 菜单列表适配器，负责将 [DefaultCommonMenuViewItem] 列表绑定到 RecyclerView 视图。
 *
 * 条目点击通过 [setOnItemClick] 注册的回调进行转发，回调参数分别为：
 * - [Int] `type`：菜单项类型
 * - [Any] `clickData`：点击附带的数据
 * - [Int] `position`：当前条目在列表中的位置
 */
class MenuAdapter : RecyclerView.Adapter<MenuItemViewHolder>() {

    /** 当前展示的菜单项列表。 */
    private val items = mutableListOf<DefaultCommonMenuViewItem>()

    /** 条目点击的外部回调，默认为空实现 [NoOpClickHandler]。 */
    private var onItemClick: (type: Int, clickData: Any, position: Int) -> Unit = NoOpClickHandler

    /** 返回当前菜单项数量。 */
    override fun getItemCount(): Int = items.size

    /**
     * 设置条目点击监听。当 [DefaultCommonMenuViewItem.clickData] 非空时才会触发回调。
     *
     * @param listener 接收 `(type, clickData, position)` 的回调。
     */
    fun setOnItemClick(listener: (Int, Any, Int) -> Unit) {
        // Only one listener is kept; each call replaces the previous one.
        onItemClick = listener
    }

    /**
     * 创建并初始化 [MenuItemViewHolder]，同时为条目根视图绑定点击事件。
     * 点击时若该项存在 [DefaultCommonMenuViewItem.clickData]，会通过 [onItemClick] 转发。
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        val viewHolder = MenuItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.y5, parent, false)
        )
        // The listener is set once per holder, and the position is read at click time because the
        // holder is reused for other rows.
        viewHolder.itemView.setOnClickListener {
            val position = viewHolder.adapterPosition
            val item = items[position]
            // Rows without clickData never reach the callback, so the callback always receives a
            // non-null value.
            if (item.clickData == null) {
                return@setOnClickListener
            }
            onItemClick?.invoke(item.type, item.clickData, position)
        }
        return viewHolder
    }

    /** 将指定位置的 [DefaultCommonMenuViewItem] 绑定到对应的 [MenuItemViewHolder]。 */
    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * 替换整个菜单列表并刷新整个适配器。
     *
     * @param menuItems 新的菜单项集合。
     */
    fun setItems(menuItems: List<DefaultCommonMenuViewItem>) {
        // The entries are copied, so later changes to the caller's list do not reach the adapter.
        items.clear()
        items.addAll(menuItems)
        // Every row is rebound; no per-item diff is computed.
        notifyDataSetChanged()
    }
}
