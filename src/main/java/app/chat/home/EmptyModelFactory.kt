/*
 * Builds a ChatModel whose data lambda makes a new ChatItemData on each call.
 */
package app.chat.home

import model.ChatModel

class EmptyModelFactory : () -> ChatModel {

    override fun invoke(): ChatModel {
        val dataFactory = {
            ChatItemData()
        }
        return ChatModel(dataFactory)
    }
}
