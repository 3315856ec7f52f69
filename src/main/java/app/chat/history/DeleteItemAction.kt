package app.chat.history

import model.BotMessage

class DeleteItemAction(
    private val presenter: CharacterListFragment,
    private val state: ChatListItem,
    private val item: BotMessage
) : () -> Unit {
    override fun invoke() {
        // Passes botId to deleteBot, with DeleteCompletionAction as the callback.
        presenter.deleteBot(
            state.botId,
            DeleteCompletionAction(presenter, item, state)
        )
    }
}
