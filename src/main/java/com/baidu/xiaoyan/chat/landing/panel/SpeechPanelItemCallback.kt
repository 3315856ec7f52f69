/*
 * Function object that passes each chat event to the controller's data listener, and drops events
 * while no listener is set.
 */
package com.baidu.xiaoyan.chat.landing.panel

import app.chat2.ChatEvent

/**
 * 语音面板
 * 事件回调，转发给控制器的数据监听
 */
class SpeechPanelItemCallback(private val controller: SpeechPanelController) : (ChatEvent) -> Unit {

    fun onItemSelected(event: ChatEvent) {
        controller.dataListener?.onMessage(event)
    }

    override fun invoke(event: ChatEvent) {
        onItemSelected(event)
    }
}
