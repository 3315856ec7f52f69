/*
 * Logs an add-to-bot-list event and sets the presenter's speaking flag to true, whatever its prior
 * value.
 */
package com.baidu.xiaoyan.chat.landing.presenter

import app.duplex.log.LogFacade

internal class AddToBotListAction(private val presenter: ChatLandingPresenterImpl) :
    (() -> Unit) {

    override fun invoke() {
        LogFacade.getLogger().d("ChatLandingPresenterImp", "addToBotList")
        presenter.speaking = true
    }

}
