package com.baidu.xiaoyan.chat.landing.presenter.impl

import app.display.addViewWithParams

@Suppress("MagicNumber")
internal suspend fun ChatLandingPresenterImpl.SpeechPanelLoader(animate: Boolean, onShown: (() -> Unit)?) {
    // Without a model the panel is left untouched.
    val model = chatLandingModel ?: return
    // Cleared before attaching, so a null panel leaves flPanel empty and onShown unrun.
    flPanel.removeAllViews()
    // 创建语音面板
    val pcPanel = speechPanelController.attachContent(model, animate) ?: return
    flPanel.addViewWithParams(pcPanel, layoutParams = createPanelLayoutParams(pcPanel))
    onShown?.invoke()
}
