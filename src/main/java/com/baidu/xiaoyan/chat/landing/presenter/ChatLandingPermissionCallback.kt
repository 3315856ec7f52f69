/*
 * Handles the microphone permission result by always reporting page finish first. Only when
 * permission is granted and a character model is present does it launch the chat landing page with
 * source outside.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import app.chat.landing2.launchChatLanding

class ChatLandingPermissionCallback(private val presenter: ChatLandingExtPresenterImpl) : (Boolean) -> Unit {

    fun onPermissionResult(isGranted: Boolean) {
        // 申请授权之后才可以真正的弹出落地页
        presenter.onPageFinish(
            if (isGranted) "requestPermission isGranted." else "requestPermission noGranted."
        )
        // If permission is granted but no character model was restored, nothing is launched.
        if (isGranted) {
            presenter.characterModel?.let {
                launchChatLanding(
                    presenter.context,
                    it,
                    source = "outside"
                )
            }
        }
    }

    override fun invoke(isGranted: Boolean) {
        onPermissionResult(isGranted)
    }
}
