/*
 * Handles a menu choice on a chat row. It dismisses the menu, then maps action codes 1 to 4 to
 * adore, cancel adore, delete and restart conversation, and each is followed by its
 * ChatToolReporter report. For delete and restart, the section model picks the group or character
 * dialog.
 */
package chat.actions

import app.chat.home.ChatItemData
import feed.ChatModel

class MenuClickHandler(
    private val menu: ChatMenuController,
    private val section: ChatModel,
) : (Int, ChatModel, Int) -> Unit {
    override fun invoke(
        action: Int,
        clickData: ChatModel,
        index: Int,
    ) {
        menu.menuView?.animateDismiss()
        // The menu is dismissed even when the clicked model holds no ChatItemData, and then
        // nothing else happens. Codes outside 1 to 4 also do nothing.
        val item = clickData.json as? ChatItemData ?: return
        when (action) {
            1 -> {
                menu.toggleAdore(clickData)
                ChatToolReporter.reportAdore(item)
            }

            2 -> {
                // Finds the row with the same characterId. A null list or no match gives -1, and
                // the handler returns without reporting. This local index, not the index
                // parameter, is passed on.
                val index: Int = menu.getChatList()?.indexOfFirst { (it.json as? ChatItemData)?.characterId == item.characterId } ?: -1
                if (index == -1) return
                menu.updateAdoreState(item.characterId, index)
                ChatToolReporter.reportCancelAdoreItem(item)
            }

            3 -> {
                // Only the section key collection_group_chat routes to the group dialogs; every
                // other section uses the character ones.
                if (section.key == "collection_group_chat") {
                    menu.confirmDeleteGroup(item, clickData)
                } else {
                    menu.confirmDeleteCharacter(item, clickData)
                }
                ChatToolReporter.reportDeleteChat(item)
            }

            4 -> {
                if (section.key == "collection_group_chat") {
                    menu.confirmClearGroup(item, clickData)
                } else {
                    menu.confirmClearCharacter(item, clickData)
                }
                ChatToolReporter.reportRestartConversation(item)
            }
        }
    }
}
