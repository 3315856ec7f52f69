/*
 * Forwards every WebController call unchanged to the controller given at construction; being
 * abstract, it is used through subclasses that override only the calls they change.
 */
package app.chat

import app.chat4.ChatState
import app.intent.ChatIntent
import app.intent.EmptyIntent
import app.webview.WebController

abstract class ChatSessionDelegate(
    callback: WebController
) : WebController {
    /**
     * Set once in init from the constructor argument; every override below reads it, and nothing
     * in this class reassigns it.
     */
    private var delegate: WebController

    init {
        this.delegate = callback
    }

    override fun setTitleBarVisible(visible: Boolean) {
        delegate.setTitleBarVisible(visible)
    }

    override fun setChatState(chatState: ChatState) {
        delegate.setChatState(chatState)
    }

    override fun isBackEnabled(): Boolean {
        return delegate.isBackEnabled()
    }

    override fun setRefreshEnabled(refreshEnabled: Boolean) {
        delegate.setRefreshEnabled(refreshEnabled)
    }

    override fun dispatchIntent(intent: ChatIntent) {
        delegate.dispatchIntent(intent)
    }

    override fun dispatchMessageIntent(intent: EmptyIntent) {
        delegate.dispatchMessageIntent(intent)
    }

    override fun isLoading(): Boolean {
        return delegate.isLoading()
    }

    override fun setLoading(loading: Boolean) {
        delegate.setLoading(loading)
    }
}
