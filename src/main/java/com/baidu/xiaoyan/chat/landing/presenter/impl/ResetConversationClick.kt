/*
 * Menu action that resets the conversation through the presenter, dismisses the menu and reports a
 * reset click for voice_chat with the model's report value.
 */
package com.baidu.xiaoyan.chat.landing.presenter.impl

import app.throttle.ChatUbcUtils
import com.baidu.newapp.widget.dialog.menu.CommonMenuView

internal class ResetConversationClick(
    private val presenter: ChatLandingPresenterImpl,
    private val menuView: CommonMenuView
) : () -> Unit {
    override fun invoke() {
        // The reset runs immediately, with no confirmation dialog.
        presenter.resetConversation()
        menuView.dismiss()
        // 埋点
        ChatUbcUtils.reportClick(
            page = "voice_chat",
            type = "reset",
            value = presenter.chatLandingModel?.reportValue(),
            ext = ChatUbcUtils.buildChatParams(
                presenter.chatLandingModel,
                ChatUbcUtils.getInputType(presenter)
            )
        )
    }

}
