/*
 * A callback that sends a chat model and its position on to the fragment's openGroupChat.
 */
package app.chat.home

import xi.ChatModel

class ChatItemPositionHandler(
    private val fragment: CharacterListFragment
) : (ChatModel, Int) -> Unit {
    override fun invoke(model: ChatModel, position: Int) {
        onItemBound(model, position)
    }

    /**
     * Both invoke and this method are entry points with the same effect.
     */
    fun onItemBound(model: ChatModel, position: Int) {
        fragment.openGroupChat(model, position)
    }
}
