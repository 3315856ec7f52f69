package app.menu2

import com.wantalk.xiaoyan.R

/**
 * 菜单列表中的通用条目数据实体，用于描述一个可点击的菜单项。
 *
 * @param type 菜单项的业务类型标识，由外部约定含义。
 * @param title 菜单项的显示标题，默认为空字符串。
 * @param titleTextColor 标题文字的颜色资源 ID，默认由 [R.color.xiaoyan_black] 指定。
 * @param icon 菜单项图标的 Drawable 资源 ID，默认为 0 表示无图标。
 * @param clickData 点击菜单项时携带的附加数据，可为任意对象。
 */
data class DefaultCommonMenuViewItem(
    val type: Int,
    val title: String = "",
    val titleTextColor: Int = R.color.xiaoyan_black,
    val icon: Int = 0,
    val clickData: Any? = null
)
