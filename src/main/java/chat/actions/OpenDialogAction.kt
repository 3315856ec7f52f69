/*
 * Starts clearBotChat for the item's chatId. DialogConfirmCallback handles success, and failure
 * shows the operation-failed toast.
 */
package chat.actions

import app.chat.clear.clearBotChat
import app.chat.home.ChatItemData
import toast.ToastUtils
import feed.ChatModel

class OpenDialogAction(
    private val item: ChatItemData,
    private val menu: ChatMenuController,
    private val click: ChatModel,
) : () -> Unit {
    override fun invoke() {
        // The error lambda ignores both of its arguments, so every failure gives the same toast.
        clearBotChat(item.chatId, DialogConfirmCallback(item, menu, click), { _, _ ->
            ToastUtils.show(menu.getContext(), R.string.common_operation_failed)
        })
    }
}
