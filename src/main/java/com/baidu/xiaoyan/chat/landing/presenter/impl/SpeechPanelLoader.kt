package com.baidu.xiaoyan.chat.landing.presenter.impl

import viewext.safeAddView

@Suppress("MagicNumber")
internal suspend fun ChatLandingPresenterImpl.SpeechPanelLoader(animate: Boolean, onShown: (() -> Unit)?) {
    // Without a model the panel is left untouched.
    val model = landingModel ?: return
    // Cleared before attaching, so a null panel leaves panelContainer empty and onShown unrun.
    panelContainer.removeAllViews()
    // 创建语音面板
    val pcPanel = speechController.createPanelView(model, animate) ?: return
    panelContainer.safeAddView(pcPanel, layoutParams = createFullLayoutParams(pcPanel))
    onShown?.invoke()
}
