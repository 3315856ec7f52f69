/*
 * Adores the character behind a chat model. The API call runs on the IO dispatcher, and the toast
 * or list update then runs on the main dispatcher. run() returns early when the model's json is
 * not ChatItemData. On LoginFailure it only shows a toast. On success it either builds the adore
 * section from nothing or puts the model at the front of the existing list, and then posts
 * ChatRemovedEvent with true.
 */
package chat.actions

import adore.CharacterAdoreApi
import app.chat.home.ChatItemData
import chat.section.ChatItemSection
import com.baidu.searchbox.bdeventbus.BdEventBus
import action.InsertAction
import action.RemoveAction
import outcome.LoginFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import chatlist.ChatListContent
import favorite.ChatRemovedEvent
import guide.GuideConfig
import toast.ToastUtils
import feed.ChatModel

class AdoreLoadCoroutine(
    private val model: ChatModel,
    private val menu: ChatMenuController,
) {
    suspend fun run() {
        val data = model.json as? ChatItemData ?: return
        val result =
            withContext(Dispatchers.IO) {
                CharacterAdoreApi().adoreCharacter(data.characterId, true)
            }
        if (result is LoginFailure) {
            withContext(Dispatchers.Main) {
                // A failure whose code equals 50020019 shows the adore-limit string, and every
                // other failure shows the generic favorite-failed string.
                ToastUtils.show(menu.getContext(), if (result.b.a == 50020019) R.string.gallery_adore_limit_error else R.string.as_character_favorited_character_failed)
            }
            return
        }
        withContext(Dispatchers.Main) {
            val list = menu.getChatList()
            if (list.isNullOrEmpty()) {
                // No adored character yet: insert the adore section title, the adore list and the message section title
                val title = ChatModel { ChatItemSection(menu.getContext().getString(R.string.adore)) }.apply { type = "section_layout"; key = "section_layout" + menu.getContext().getString(R.string.adore) }
                // Positions 0, 1 and 2 keep the three new models together at the top in this
                // order: adore title, adore list, message title.
                menu.fragment.dispatch(InsertAction(title, 0))
                val listModel = ChatModel { ChatListContent(mutableListOf(model)) }.apply { type = "adore_character_list"; key = "adore_character_list" }
                menu.fragment.dispatch(InsertAction(listModel, 1))
                val bottom = ChatModel { ChatItemSection(menu.getContext().getString(R.string.message), GuideConfig.getMarginBottom(7).toInt()) }.apply { type = "section_layout"; key = "section_layout" + menu.getContext().getString(R.string.message) }
                menu.fragment.dispatch(InsertAction(bottom, 2))
            } else {
                // The list is changed in place, so the newly adored character comes first in it.
                list.add(0, model)
                // With no current data item, the coroutine leaves here without posting
                // ChatRemovedEvent.
                val adoreItem = menu.getCurrentData() ?: return@withContext
                menu.fragment.dispatch(RemoveAction(adoreItem))
            }
            // Reached only after one of the list changes above. Here true marks an adore, while
            // ToggleCoroutine posts the same event with false.
            BdEventBus.default.post(ChatRemovedEvent(data.characterId, true))
        }
    }
}
