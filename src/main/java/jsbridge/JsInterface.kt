package jsbridge

import chatevent.ChatEvent
import org.json.JSONException

/**
 * The chat page's commands to native (its "chat" bridge), one call per command.
 */
interface JsInterface {
    fun onChatEnvironment(str: String)
    fun reloadPage()
    fun onSpeechEvent(chatEvent: ChatEvent?)
    fun onCommand(str: String)
    fun onIocMessage(json: String)
    fun onOpenUrl(url: String)
    fun onAction(msg: String)
    fun onChatContext(str: String)
    fun onGenerateStart()
    fun onSelection(param: String)
    fun onCancel()
    fun onHide()

    @Throws(JSONException::class)
    fun onUpdate(msg: String)
    fun onReset()
    fun onInputChanged(value: Boolean, input: String)
    fun onStateChanged(state: Int)
    fun onRegenerate(str: String?)
    fun onPanelMessage(msg: String)
    fun onDismiss()
    fun onBotInfo(result: String)
    fun onTitle(str: String)
    fun onStopSpeaking()
    fun onExtraParams(extraParams: String)
}
