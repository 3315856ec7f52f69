/*
 * Hands withAdoreCheck, with true and the item's chatId, a block that dispatches AdoreAction for
 * the clicked model and refreshes the adore selection.
 */
package chat.actions

import app.chat.home.ChatItemData
import action.AdoreAction
import feed.ChatModel

class SendMessageAction(
    private val menu: ChatMenuController,
    private val item: ChatItemData,
    private val click: ChatModel,
) : () -> Unit {
    override fun invoke() {
        // Unlike ReportAction, this block posts no events and removes no chat item.
        menu.withAdoreCheck(true, item.chatId) {
            menu.fragment.dispatch(AdoreAction(click))
            menu.refreshAdoreSelection()
        }
    }
}
