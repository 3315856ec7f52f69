package app.chat.history

import android.view.View
import model.BotMessage

class ItemActionHandler(private val chatList: CharacterListFragment) : (View, BotMessage, Int) -> Unit {
    override fun invoke(view: View, model: BotMessage, position: Int) {
        chatList.runWhenLoggedIn(ItemActionRunnable(chatList, view, model, position))
    }

    private class ItemActionRunnable(
        private val chatList: CharacterListFragment,
        private val view: View,
        private val model: BotMessage,
        private val position: Int,
    ) : () -> Unit {
        override fun invoke() {
            chatList.getBubblePopup().setBubbleContent(chatList.getBubbleView())
            chatList.getBubblePopup().setAnchor(view)
            chatList.getBubblePopup().show(model, position)
        }
    }
}
