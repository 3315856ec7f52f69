/*
 * Builds the panel view model by fetching it from a ViewModelProvider scoped to the controller's
 * context. It then wires the controller's close action and four forwarding callbacks into that
 * view model.
 */
package com.baidu.xiaoyan.chat.landing.panel

import androidx.lifecycle.ViewModelProvider
import com.baidu.xiaoyan.chat.landing.ChatLandingActivity
import app.chat.landing.ChatLandingPanelViewModel

/**
 * 语音面板的 ViewModel 构造工厂
 */
class SpeechPanelViewModelFactory(
    private val controller: SpeechPanelController
) : () -> ChatLandingPanelViewModel {

    override fun invoke(): ChatLandingPanelViewModel {
        // The cast throws unless the context is a ChatLandingActivity. Repeated calls get the
        // activity's same instance, so each call overwrites the callbacks set below.
        val viewModel = ViewModelProvider(controller.context as ChatLandingActivity)
            .get(ChatLandingPanelViewModel::class.java)
        viewModel.onStopCallback = controller.onClose
        viewModel.onDismissCallback = SpeechPanelDismissCallback(controller)
        viewModel.onBlockedCallback = SpeechPanelBlockedCallback(controller)
        viewModel.onTipCallback = SpeechPanelIndexCallback(controller)
        viewModel.onEventCallback = SpeechPanelItemCallback(controller)
        return viewModel
    }
}
