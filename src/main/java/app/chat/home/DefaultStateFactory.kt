/*
 * Returns a new default-constructed chat list content on each call.
 */
package app.chat.home

import nm0.ChatListContent

object DefaultStateFactory : () -> ChatListContent {
    override fun invoke(): ChatListContent {
        return ChatListContent()
    }
}
