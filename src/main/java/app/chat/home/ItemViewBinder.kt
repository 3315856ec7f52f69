/*
 * Sends an item action with its model and view to the fragment's viewModel; the position argument
 * is not used.
 */
package app.chat.home

import android.view.View
import model.ChatModel

class ItemViewBinder(private val fragment: CharacterListFragment) : (View, ChatModel, Int) -> Unit {

    override fun invoke(view: View, data: ChatModel, position: Int) {
        fragment.viewModel.onItemAction(data, view)
    }
}
