/*
 * Handles the login result: on success the presenter moves on to the microphone permission
 * request, and on failure it finishes the page with a logged reason.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import app.duplex.log.LogFacade

class ChatLandingLoginCallback(private val presenter: ChatLandingExtPresenterImpl) : (Boolean) -> Unit {

    fun onLoginResult(isLoginSuccess: Boolean) {
        if (isLoginSuccess) {
            LogFacade.getLogger().d("ChatLandingExtPresenter", "account login suc.")
            presenter.requestAudioPermission()
        } else {
            presenter.onPageFinish("account login unsuc.")
        }
    }

    override fun invoke(isLoginSuccess: Boolean) {
        onLoginResult(isLoginSuccess)
    }
}
