/*
 * Menu action that forwards the click to the presenter's onMenuItemClicked and then dismisses the
 * popup menu.
 */
package com.baidu.xiaoyan.chat.landing.presenter.impl

import com.baidu.newapp.widget.dialog.menu.CommonMenuView

internal class MenuItemClick(
    private val presenter: ChatLandingPresenterImpl,
    private val menuView: CommonMenuView
) : () -> Unit {
    override fun invoke() {
        presenter.onMenuItemClicked()
        menuView.dismiss()
    }

}
