/*
 * Un-adores a character. The API call runs on the IO dispatcher, and the adore list held by the
 * current data is then updated on the main dispatcher. With one item left, AdoreAction is
 * dispatched for the adore section, the list model and the message section. Otherwise the item at
 * position is removed and RemoveAction is dispatched for the list model. ChatRemovedEvent with
 * false is posted only when one of these branches completes.
 */
package chat.actions

import adore.CharacterAdoreApi
import com.baidu.searchbox.bdeventbus.BdEventBus
import chat.section.isAdoreSection
import chat.section.isMessageSection
import action.AdoreAction
import action.RemoveAction
import outcome.LoginFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import chatlist.ChatListContent
import favorite.ChatRemovedEvent
import toast.ToastUtils

class ToggleCoroutine(
    private val characterId: Long,
    private val menu: ChatMenuController,
    private val position: Int,
) {
    suspend fun run() {
        val result =
            withContext(Dispatchers.IO) {
                CharacterAdoreApi().adoreCharacter(characterId, false)
            }
        if (result is LoginFailure) {
            ToastUtils.show(menu.getContext(), R.string.as_character_unfavorited_character_failed)
            // On LoginFailure, the list is left unchanged and no event is posted.
            return
        }
        withContext(Dispatchers.Main) {
            val items = (menu.getCurrentData()?.json as? ChatListContent)?.items
            // Missing or empty adore items leave nothing to remove, so the coroutine ends without
            // posting ChatRemovedEvent.
            if (items.isNullOrEmpty()) {
                return@withContext
            }
            val models = menu.getChatState().sections
            if (items.size == 1) {
                // Only one adored character left: dispatch the adore section, the list and the message section
                val adoreSection = models.firstOrNull { isAdoreSection(it) } ?: return@withContext
                // Both sections must be found before any AdoreAction is dispatched.
                val messageSection = models.firstOrNull { isMessageSection(it) } ?: return@withContext
                menu.fragment.dispatch(AdoreAction(adoreSection))
                val chatList = menu.getCurrentData() ?: return@withContext
                menu.fragment.dispatch(AdoreAction(chatList))
                menu.fragment.dispatch(AdoreAction(messageSection))
            } else {
                // position must be a valid index into items. For example, with 3 items, position 2
                // removes the last one and leaves 2. An out-of-range position throws
                // IndexOutOfBoundsException.
                items.removeAt(position)
                val chatList = menu.getCurrentData() ?: return@withContext
                // RemoveAction is dispatched with the whole list model, not with the removed item.
                menu.fragment.dispatch(RemoveAction(chatList))
            }
            // The false flag marks an un-adore, matching the true that AdoreLoadCoroutine posts.
            BdEventBus.default.post(ChatRemovedEvent(characterId, false))
        }
    }
}
