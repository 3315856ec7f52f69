/*
 * Menu action that closes the popup, opens the background-image page with the current photo count,
 * and then reports a button_bg_img click for the voice_chat page.
 */
package com.baidu.xiaoyan.chat.landing.presenter.impl

import app.bgimage.ButtonBgManager
import app.throttle.ChatUbcUtils
import com.baidu.newapp.widget.dialog.menu.CommonMenuView

internal class ButtonBgClick(
    private val menuView: CommonMenuView,
    private val presenter: ChatLandingPresenterImpl
) : () -> Unit {
    override fun invoke() {
        menuView.dismiss()
        // The count falls back to 0 when the model or its photo list is null.
        ButtonBgManager.getInstance().openBgImagePage(
            presenter.context,
            presenter.chatLandingModel?.getAllPhotos()?.size ?: 0
        )
        ChatUbcUtils.reportClick(
            page = "voice_chat",
            type = "button_bg_img",
            ext = ChatUbcUtils.buildChatParams(
                presenter.chatLandingModel,
                ChatUbcUtils.getInputType(presenter)
            )
        )
    }

}
