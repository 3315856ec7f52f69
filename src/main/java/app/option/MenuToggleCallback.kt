/*
 * Swaps the holder's indicator icon between two images as the menu is shown or hidden.
 */
package app.option

import app.ui.ViewUtils
import com.baidu.newapp.widget.dialog.menu.CommonMenuView2

/**
 * 菜单显示状态回调
 */
class MenuToggleCallback(val holder: OptionHolder) : CommonMenuView2.VisibilityListener {
    override fun showToggleToast(isShow: Boolean) {
        if (isShow) {
            ViewUtils.setImageRes(holder.indicatorView, 2131494393)
        } else {
            ViewUtils.setImageRes(holder.indicatorView, 2131494392)
        }
    }
}
