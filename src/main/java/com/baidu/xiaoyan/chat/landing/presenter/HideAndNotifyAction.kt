package com.baidu.xiaoyan.chat.landing.presenter

import com.baidu.searchbox.bdeventbus.BdEventBus
import app.overlay.ToggleState

internal class HideAndNotifyAction(private val presenter: AbsChatLandingPresenterImpl) : () -> Unit {

    override fun invoke() {
        // The keyboard input comes up first, then ToggleState(false) tells subscribers it closed.
        presenter.onStartKeyboardInput()
        BdEventBus.getDefault().post(
                ToggleState(false)
        )
    }
}
