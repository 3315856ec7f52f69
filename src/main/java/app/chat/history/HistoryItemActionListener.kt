/*
 * Handles bubble menu actions on a history row: action 0 toggles pinning, action 1 asks for delete
 * confirmation, and every action on a non-null row is then reported as a click on the history list
 * page.
 */
package app.chat.history

import com.baidu.xiaoyan.home.chat.BubbleContentView
import model.BotMessage
import stats.StatsReporter
import org.json.JSONObject

class HistoryItemActionListener(private val presenter: CharacterListFragment) : BubbleContentView.BubbleViewListener {
    override fun onAction(action: Int, itemData: BotMessage?, pos: Int) {
        // The popup is dismissed first, even when itemData is null.
        presenter.getBubblePopup().dismiss()
        if (itemData != null) {
            val itemConfig = itemData.config as ChatListItem
            val isTopFlag = itemConfig.isTop
            // Status reports the state after the toggle: a row with isTop true gives 0, and an
            // unpinned row gives 1.
            val isTopStr = if (!isTopFlag) 1 else 0
            when (action) {
                0 -> this.presenter.toggleTop(
                    itemConfig.botId,
                    isTopFlag,
                    MoveToTopAction(
                        itemConfig,
                        this.presenter,
                        itemData
                    )
                )

                1 -> presenter.showConfirmDialog(
                    DeleteItemAction(
                        this.presenter,
                        itemConfig,
                        itemData
                    )
                )
            }

            // Any action other than 0 is labelled delete, and only the top event carries a status.
            val eventName = if (action == 0) "top" else "delete"
            val ext = JSONObject().apply {
                put("character_id", itemConfig.characterId)
                put("character_name", itemConfig.characterName)
                put("pos", pos)
                put("is_reddot", if(itemConfig.unreadMsgNum > 0) "1" else "0")
                if(action == 0) put("status", isTopStr.toString())
            }
            StatsReporter.report(
                ext = ext,
                page = "history_list",
                type = "click",
                value = eventName
            )
        }
    }
}
