/*
 * Starts clearChat for the item's chatId. DialogConfirmCallback2 handles success, and failure
 * shows the operation-failed toast.
 */
package chat.actions

import app.chat.clear.clearChat
import app.chat.home.ChatItemData
import toast.ToastUtils
import feed.ChatModel

class OpenDialogAction2(
    private val item: ChatItemData,
    private val menu: ChatMenuController,
    private val click: ChatModel,
) : () -> Unit {
    override fun invoke() {
        // Both error arguments are ignored, so every failure shows one and the same toast.
        clearChat(item.chatId, DialogConfirmCallback2(item, menu, click), { _, _ ->
            ToastUtils.show(menu.getContext(), R.string.common_operation_failed)
        })
    }
}
