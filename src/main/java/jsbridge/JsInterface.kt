/*
 * Declares the chat page's bridge commands as one method each. Most take the raw string the page
 * sent, often JSON, and leave parsing to the implementation.
 */
package jsbridge

import chatevent.ChatEvent
import org.json.JSONException

/**
 * The chat page's commands to native (its "chat" bridge), one call per command.
 */
interface JsInterface {
    fun onChatEnvironment(environmentJson: String)
    fun reloadPage()
    fun onSpeechEvent(chatEvent: ChatEvent?)
    fun onCommand(command: String)
    fun onIocMessage(json: String)
    fun onOpenUrl(url: String)
    fun onAction(msg: String)
    fun onChatContext(contextJson: String)
    fun onGenerateStart()
    fun onSelection(param: String)
    fun onCancel()
    fun onHide()

    /**
     * Declared to throw JSONException, so Java callers of onUpdate must handle it; no other
     * command declares a checked exception.
     */
    @Throws(JSONException::class)
    fun onUpdate(msg: String)
    fun onReset()
    fun onInputChanged(value: Boolean, input: String)
    fun onStateChanged(state: Int)
    fun onRegenerate(payload: String?)
    fun onPanelMessage(msg: String)
    fun onDismiss()
    fun onBotInfo(result: String)
    fun onTitle(title: String)
    fun onStopSpeaking()
    fun onExtraParams(extraParams: String)
}
