/*
 * Runs after a bot is deleted: it removes the message from the list, posts a CharacterUpdateEvent
 * with the character id as text and false, and may trigger a reload.
 */
package app.chat.history

import com.baidu.searchbox.bdeventbus.BdEventBus
import app.discovery2.CharacterUpdateEvent
import model.BotMessage
import listaction.ListAction.Load
import listaction.ListAction.Remove

class DeleteCompletionAction(
    private val presenter: CharacterListFragment,
    private val item: BotMessage,
    private val state: ChatListItem
) : () -> Unit {
    override fun invoke() {
        presenter.dispatch(Remove(this.item))
        BdEventBus.`default`.post(
            CharacterUpdateEvent(
                state.characterId.toString(),
                false
            )
        )
        // With exactly one adapter item left, it reloads from the current params, which must be
        // LastTimeParams or the cast throws.
        if (presenter.getAdapter().items.size == 1) {
            presenter.dispatch(
                Load(
                    presenter.buildBotListRequest(
                        presenter.currentParams() as LastTimeParams,
                        true
                    )
                )
            )
        }
    }
}
