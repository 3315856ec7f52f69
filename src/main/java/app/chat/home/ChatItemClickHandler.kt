/*
 * Turns a click on a chat item into a request for the view model's message menu.
 */
package app.chat.home

import android.view.View
import xi.ChatModel

class ChatItemClickHandler(
    private val fragment: CharacterListFragment
) : (View, ChatModel, Int) -> Unit {
    override fun invoke(view: View, data: ChatModel, position: Int) {
        onItemClick(view, data, position)
    }

    fun onItemClick(view: View, data: ChatModel, position: Int) {
        // The position is unused; only the item and the clicked view reach showMessageMenu.
        fragment.viewModel.showMessageMenu(data, view)
    }
}
