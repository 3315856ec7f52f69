/*
 * Tracks the chat input box's current and previous mode, both starting at entry mode, and answers
 * InputModeState queries from them. setMode records the shift and then, only when the mode really
 * changed, asks the bridge to show the matching input view and notifies modeListener.
 */
package app.chat.input

import app.chat.message.InputModeState
import chat.input.ChatBridge
import com.baidu.xiaoyan.input.InputMode
import logging.Logger3

/**
 * 逻辑说明：对话输入模式控制器。
 * 作用：管理“常规模式/入口模式/录音模式”切换并同步到视图。
 */
class InputModeController(
    private val bridge: ChatBridge
) : InputModeState {
    private var previousMode: InputMode = InputMode.MODE_ENTRY
    private var currentMode: InputMode = InputMode.MODE_ENTRY

    /** 模式切换监听，用于同步到界面。 */
    var modeListener: ((InputMode) -> Unit)? = null

    override fun isEntryMode(): Boolean {
        return currentMode == InputMode.MODE_ENTRY
    }

    override fun isAudioMode(): Boolean {
        return currentMode == InputMode.MODE_AUDIO
    }

    override fun isNormalMode(): Boolean {
        return currentMode == InputMode.MODE_NORMAL
    }

    override fun getPreviousMode(): InputMode {
        return previousMode
    }

    override fun getMode(): InputMode {
        return currentMode
    }

    override fun setMode(mode: InputMode) {
        val chatFragment = bridge.getChatFragment()
        // While the chat fragment has input disabled, the request is dropped and both modes stay
        // as they were.
        if (!chatFragment.isInputEnabled) {
            return
        }
        shiftModes(mode)
        // Setting the same mode again still overwrites previousMode. For example, after ENTRY then
        // AUDIO, calling AUDIO again leaves both at AUDIO and updates no view.
        if (previousMode == currentMode) {
            return
        }
        Logger3.getInstance().d("chat_input_trace", "切换输入框模式: $currentMode")
        when (currentMode) {
            InputMode.MODE_ENTRY -> bridge.showEntryInput()
            InputMode.MODE_NORMAL -> bridge.showNormalInput()
            InputMode.MODE_AUDIO -> bridge.showAudioInput()
            else -> bridge.showFallbackInput()
        }
        modeListener?.invoke(currentMode)
    }

    /** 记录上一模式并设置当前模式。 */
    fun shiftModes(mode: InputMode) {
        // Called directly, this skips the input-enabled check, the view update and the listener.
        previousMode = currentMode
        currentMode = mode
    }
}
