/*
 * Builds a ChatModel whose data lambda makes a new ChatItemSection, not the ChatItemData the other
 * model factories use.
 */
package app.chat.home

import chat.section.ChatItemSection
import model.ChatModel

class ItemModelFactory : () -> ChatModel {

    override fun invoke(): ChatModel {
        val dataFactory = {
            ChatItemSection()
        }
        return ChatModel(dataFactory)
    }
}
