/*
 * Hands a clicked item's model and list position to the fragment's openCharacter.
 */
package app.chat.home

import model.ChatModel

class ItemBinder(private val fragment: CharacterListFragment) : (ChatModel, Int) -> Unit {

    override fun invoke(model: ChatModel, position: Int) {
        fragment.openCharacter(model, position)
    }
}
