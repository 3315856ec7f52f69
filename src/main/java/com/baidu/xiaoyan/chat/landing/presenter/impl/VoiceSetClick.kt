/*
 * Menu action that opens the voice settings, dismisses the menu and reports a voice_set event.
 */
package com.baidu.xiaoyan.chat.landing.presenter.impl

import app.throttle.ChatUbcUtils
import com.baidu.newapp.widget.dialog.menu.CommonMenuView

internal class VoiceSetClick(
    private val presenter: ChatLandingPresenterImpl,
    private val menuView: CommonMenuView
) : () -> Unit {
    override fun invoke() {
        presenter.showVoiceSettings()
        menuView.dismiss()
        // This uses reportShow, not reportClick as the other menu actions here do.
        ChatUbcUtils.reportShow(
            page = "voice_chat",
            type = "voice_set",
            ext = ChatUbcUtils.buildChatParams(
                presenter.chatLandingModel,
                ChatUbcUtils.getInputType(presenter)
            )
        )
    }

}
