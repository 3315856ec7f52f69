/*
 * Callback contract between the chat page's input bar and its host: the bar asks whether the panel
 * is expanded and reports sends, mode switches, panel drags with their offsets and fraction, and
 * button taps.
 */
package app.chat.message

import com.baidu.xiaoyan.input.InputMode

/**
 * Told of what happens in the chat page's text input bar: a message to send, mode changes and the
 * bar's buttons (voice, photo, switch, back).
 */
interface SuggestionPanel {
    fun isPanelExpanded(): Boolean

    fun sendMsg(msg: ChatMessage)

    fun onInputClick()

    fun onInputModeChanged(mode: InputMode)

    fun onAudioClick()

    fun onPanelHeightChanged(offset: Int, percent: Float, finalOffset: Int, oldFinalOffset: Int)

    fun onSwitchClick()

    fun onBackClick()

    fun onPhotoClick()
}
