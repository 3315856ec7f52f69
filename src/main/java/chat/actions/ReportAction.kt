/*
 * Hands withAdoreCheck, with false and the item's chatId, a block of removal steps. The block
 * dispatches AdoreAction for the clicked model, posts CharacterDeletedEvent and
 * CharacterSelectedEvent, refreshes the adore selection and removes the chat item by characterId.
 */
package chat.actions

import app.chat.home.ChatItemData
import com.baidu.searchbox.bdeventbus.BdEventBus
import action.AdoreAction
import tracking.CharacterDeletedEvent
import feed.ChatModel
import discovery.CharacterSelectedEvent

class ReportAction(
    private val menu: ChatMenuController,
    private val item: ChatItemData,
    private val click: ChatModel,
) : () -> Unit {
    override fun invoke() {
        menu.withAdoreCheck(false, item.chatId) {
            menu.fragment.dispatch(AdoreAction(click))
            BdEventBus.default.post(CharacterDeletedEvent(item.characterId, "1-3"))
            // CharacterSelectedEvent takes the id as a string, while CharacterDeletedEvent above
            // takes it as a number.
            BdEventBus.default.post(CharacterSelectedEvent(item.characterId.toString(), false))
            menu.refreshAdoreSelection()
            menu.removeChatItem(item.characterId)
        }
    }
}
