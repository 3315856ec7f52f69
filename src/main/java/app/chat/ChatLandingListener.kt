/*
 * Callback contract for the chat web page. Each method stands for one page action and gets only
 * that action's arguments: input text, the raw params string, or an error object that may be null.
 */
package app.chat

import org.json.JSONObject

/**
 * Told of the chat web page's actions, one call per action (see ChatLandingBrowserController2).
 */
interface ChatLandingListener {
    fun onReady()

    fun onChatEnableAsk()

    /** [isVoice] is true when the page asks for type 1. */
    fun onSetInputAsk(isVoice: Boolean, text: String)

    fun onReask()

    fun onUpdateLatestMessage(params: String)

    fun onClickBackground()

    fun onForceShowPage()

    fun onVoiceModeError(error: JSONObject?)

    fun onEnableStopButton()

    fun onHistoryWelcomeConsume(characterId: String, content: String)
}
