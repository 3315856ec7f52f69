/*
 * Serves as the success callback that OpenDialogAction hands to clearBotChat. Invoking it posts an
 * AudioChunkTask, built from the same item, menu and clicked model, to the main looper.
 */
package chat.actions

import android.os.Handler
import android.os.Looper
import app.chat.home.ChatItemData
import action.RemoveAction
import feed.ChatModel

class DialogConfirmCallback(
    private val item: ChatItemData,
    private val menu: ChatMenuController,
    private val click: ChatModel,
) : () -> Unit {
    override fun invoke() {
        // Posting to the main looper puts the follow-up work on the UI thread, whichever thread
        // calls invoke.
        Handler(Looper.getMainLooper()).post(AudioChunkTask(item, menu, click))
    }

    companion object {
        /**
         * Sets the item to not adored (false, empty adore text, index 0) before dispatching
         * removal of the clicked model, so the data has no adore marks once the row is gone.
         */
        fun clearAndRemove(
            item: ChatItemData,
            menu: ChatMenuController,
            click: ChatModel,
        ) {
            item.adored = false
            item.setAdoreText("")
            item.adoreIndex = 0
            menu.fragment.dispatch(RemoveAction(click))
        }
    }
}
