/*
 * Flips a row's pin flag and dispatches a Move for its message: pinning sends it to index 1, and
 * unpinning places it by update time after the pinned rows.
 */
package app.chat.history

import listaction.ListAction.Move
import model.BotMessage

class MoveToTopAction(
    private val state: ChatListItem,
    private val presenter: CharacterListFragment,
    private val item: BotMessage
) : () -> Unit {
    override fun invoke() {
        if (state.isTop) {
            state.isTop = false
            val histories = presenter.getAdapter().items
            // The count is taken after the flag is cleared, so this row is excluded.
            val pinned = histories.count { (it.config as? ChatListItem)?.isTop == true }
            // Place the unpinned item ahead of the first older entry after the pinned block
            val startIndex = pinned + 2
            var moveIndex = histories.size
            var searched = false
            for (i in startIndex until histories.size) {
                val next = (histories[i].config as? ChatListItem)
                if ((next?.updateTime ?: 0L) < state.updateTime) {
                    moveIndex = i
                    searched = true
                    break
                }
            }
            // Example: with six rows and two pinned, the scan starts at 4; if row 4 is older, the
            // target is 3, and if no row is older, the row goes to the last index, 5.
            if (searched) moveIndex--
            else moveIndex = histories.size - 1
            this.presenter.dispatch(
                Move(this.item, moveIndex)
            )
        } else {
            state.isTop = true
            this.presenter.dispatch(
                Move(this.item, 1)
            )
        }
    }
}
