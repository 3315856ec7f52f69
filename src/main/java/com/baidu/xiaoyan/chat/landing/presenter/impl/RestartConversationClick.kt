/*
 * Menu action that dismisses the menu, reports a restart_conversation click, and then asks for
 * confirmation before restarting.
 */
package com.baidu.xiaoyan.chat.landing.presenter.impl

import com.baidu.xiaoyan.R
import app.throttle.ChatUbcUtils
import com.baidu.newapp.widget.dialog.menu.CommonMenuView

internal class RestartConversationClick(
    private val menuView: CommonMenuView,
    private val presenter: ChatLandingPresenterImpl
) : () -> Unit {
    override fun invoke() {
        menuView.dismiss()
        // 埋点
        ChatUbcUtils.reportClick(
            page = "voice_chat",
            type = "restart_conversation",
            ext = ChatUbcUtils.buildChatParams(
                presenter.chatLandingModel,
                ChatUbcUtils.getInputType(presenter)
            )
        )
        // These are resource strings, so they follow the device locale.
        val title = presenter.context.resources.getString(R.string.clear_msg_title)
        val content = presenter.context.resources.getString(R.string.confirm_clear)
        // Only the dialog's confirm lambda calls requestParams, so the click report above is sent
        // even if the user cancels.
        presenter.showConfirmDialog(
            title,
            content
        ) { presenter.requestParams() }
    }

}
