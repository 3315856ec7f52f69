/*
 * Function object that forwards each received index to the controller's callback, doing nothing
 * while that callback is null.
 */
package com.baidu.xiaoyan.chat.landing.panel

/**
 * 语音面板序号事件回调
 */
class SpeechPanelIndexCallback(private val controller: SpeechPanelController) : (Int) -> Unit {

    /**
     * 收到序号时转发给控制器回调
     */
    fun onIndexSelected(index: Int) {
        controller.callback?.onIndexChanged(index)
    }

    override fun invoke(index: Int) {
        onIndexSelected(index)
    }
}
