package com.baidu.xiaoyan.chat.landing.presenter

import com.baidu.searchbox.bdeventbus.BdEventBus
import app.overlay.ToggleState

internal class HideAndNotifyAction(private val presenter: AbsChatLandingPresenterImpl) : () -> Unit {

    override fun invoke() {
        // The panel is hidden first, then ToggleState(false) tells subscribers it closed.
        presenter.hidePanel()
        BdEventBus.getDefault().post(
                ToggleState(false)
        )
    }
}
