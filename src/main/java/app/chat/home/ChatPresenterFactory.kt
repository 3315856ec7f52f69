/*
 * Creates a new ChatMenuController bound to the fragment each time it is invoked.
 */
package app.chat.home

import chat.actions.ChatMenuController

class ChatPresenterFactory(private val fragment: CharacterListFragment) : () -> ChatMenuController {
    override fun invoke(): ChatMenuController {
        return ChatMenuController(fragment)
    }
}
