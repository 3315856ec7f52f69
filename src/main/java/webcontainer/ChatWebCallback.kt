/*
 * Callbacks from the chat page's container to its listener: page load, chat state, speech
 * visibility, intents and wake intents, plus queries for voice mode and a pending load.
 */
package webcontainer

import app.chat4.ChatState
import app.intent.ChatIntent
import app.intent.EmptyIntent

/**
 * What the chat page's web container tells the chat presenter about the page.
 */
interface ChatWebCallback {
    /** The page loaded; [needWelcome] when the page plays the welcome itself later. */
    fun onH5LoadSuccess(needWelcome: Boolean)

    fun onChatStateChanged(state: ChatState)

    fun isVoiceMode(): Boolean

    fun onSpeechVisibilityChanged(visible: Boolean)

    fun onIntent(intent: ChatIntent)

    fun hasPendingLoad(): Boolean

    fun setPanelExpanded(expanded: Boolean)

    fun onWakeIntent(intent: EmptyIntent)
}
