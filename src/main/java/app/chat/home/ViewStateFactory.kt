/*
 * Creates a new chat view state from the host fragment's context on each call.
 */
package app.chat.home

import pm0.ChatViewState

class ViewStateFactory(
    private val host: ChatFragment
) : () -> ChatViewState {
    override fun invoke(): ChatViewState {
        return ChatViewState(host.context)
    }
}
