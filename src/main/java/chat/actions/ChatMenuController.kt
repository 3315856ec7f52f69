/*
 * Shows the long-press popup menus of the chat list and sends their confirmations and list edits
 * back to the host CharacterListFragment. Every accessor below reads through that fragment, so the
 * controller's own state is only the popup being shown and its anchor view. Each menu method first
 * dismisses any open popup. It then fills a MenuAdapter with CommonMenuItems, whose clicks go to a
 * handler that holds this controller, and shows the popup. Confirm methods pair a title with a
 * message string and hand an action object to the dialog as its callback. removeChatItem and
 * refreshAdoreSelection change list state by dispatching actions to the fragment.
 */
package chat.actions

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.chat.character.AdoreCharacter
import app.chat.event.ChatRemovedEvent
import app.chat.home.CharacterKinds
import app.chat.home.CharacterListFragment
import app.chat.home.ChatItemData
import app.chat.home.GroupPagingState
import app.chat.intent.AdoreAction
import app.chat.intent.RemoveAction
import app.chat.intent.SelectAllAction
import app.chat.list.ChatListContent
import app.chat.model.ChatModel
import app.chat.state.ChatStateHolder
import app.coroutine.CoroutineLauncher
import app.dialog.DialogManager
import app.keys.ConfirmDialogConfig
import app.menu.PopupMenuBuilder
import app.menu.position.MenuAnchor
import app.menu2.CommonMenuItem
import app.menu2.MenuAdapter
import chat.section.isAdoreSection
import chat.section.isMessageSection
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.widget.menu.CommonMenuView
import kotlinx.coroutines.launch

/**
 * 会话列表的长按菜单控制器。
 * 负责弹出菜单，以及清空消息、从列表删除等操作的确认。
 */
class ChatMenuController(private val chatFragment: CharacterListFragment) {

    val fragment: CharacterListFragment get() = chatFragment

    private var anchorView: View? = null
    /**
     * Replaced by each show call and cleared by dismissMenu; it stays null when
     * PopupMenuBuilder.build returns null.
     */
    var menuView: CommonMenuView? = null

    /**
     * The reference is cleared after the dismiss animation starts, so a second call does nothing
     * until a new menu is shown.
     */
    private fun dismissMenu() {
        menuView?.animateDismiss()
        menuView = null
    }

    private fun getHostActivity(): FragmentActivity? {
        return chatFragment.activity
    }

    fun getChatList(): MutableList<ChatModel>? {
        return chatFragment.getCharacterItems()
    }

    fun getCurrentData(): ChatModel? {
        return chatFragment.findGroupChatItem()
    }

    fun getContext(): Context {
        // Throws if the fragment has no context, and every resource lookup in this class goes
        // through here.
        return chatFragment.context!!
    }

    private fun getLifecycleScope(): LifecycleCoroutineScope {
        return chatFragment.lifecycleScope
    }

    fun getChatState(): ChatStateHolder {
        return chatFragment.chatStateHolder()
    }

    private fun getResources(): Resources {
        return getContext().resources
    }

    fun withAdoreCheck(isGroup: Boolean, characterId: Long, onDeleted: () -> Unit) {
        CoroutineLauncher.execute(BotDeleteRequest(isGroup, characterId, this, onDeleted))
    }

    fun toggleAdore(data: ChatModel) {
        // Both coroutines run in the fragment's lifecycleScope, so they are cancelled once that
        // lifecycle is destroyed.
        getLifecycleScope().launch { AdoreLoadCoroutine(data, this@ChatMenuController).run() }
    }

    fun updateAdoreState(characterId: Long, state: Int) {
        getLifecycleScope().launch { ToggleCoroutine(characterId, this@ChatMenuController, state).run() }
    }

    /**
     * The two clear variants share one message string and differ in title and confirm action; the
     * two delete variants below do the same with another message.
     */
    fun confirmClearGroup(chatItem: ChatItemData, data: ChatModel) {
        val title = getResources().getString(2132214598)
        val message = getResources().getString(2132214679)
        showConfirmDialog(title, message, OpenDialogAction(chatItem, this, data))
    }

    fun confirmClearCharacter(chatItem: ChatItemData, data: ChatModel) {
        val title = getResources().getString(2132214595)
        val message = getResources().getString(2132214679)
        showConfirmDialog(title, message, OpenDialogAction2(chatItem, this, data))
    }

    fun confirmDeleteGroup(chatItem: ChatItemData, data: ChatModel) {
        val title = getResources().getString(2132214807)
        val message = getResources().getString(2132214681)
        showConfirmDialog(title, message, SendMessageAction(this, chatItem, data))
    }

    fun confirmDeleteCharacter(chatItem: ChatItemData, data: ChatModel) {
        val title = getResources().getString(2132214802)
        val message = getResources().getString(2132214681)
        showConfirmDialog(title, message, ReportAction(this, chatItem, data))
    }

    /**
     * For example, with three entries where one has this id, two remain, RemoveAction is
     * dispatched and ChatRemovedEvent is posted with false.
     */
    fun removeChatItem(characterId: Long) {
        val currentData = getCurrentData()
        val chatList = currentData?.payload as? ChatListContent
        val count = chatList?.items?.size
        // A missing or empty list ends the call early, so no ChatRemovedEvent is posted.
        if (count == null || count == 0) return
        // A single entry is not removed from the list; instead AdoreAction goes to the adore
        // section, then the current group item, then the message section, and a missing piece ends
        // the call before the event.
        if (count == 1) {
            val adoreItem = getChatState().items.firstOrNull { isAdoreSection(it) }
            if (adoreItem == null) return
            val messageItem = getChatState().items.firstOrNull { isMessageSection(it) }
            if (messageItem == null) return
            chatFragment.dispatch(AdoreAction(adoreItem))
            val currentData = getCurrentData() ?: return
            chatFragment.dispatch(AdoreAction(currentData))
            chatFragment.dispatch(AdoreAction(messageItem))
        } else {
            // Every entry whose payload id equals characterId is dropped; if none match, the list
            // stays the same but RemoveAction and the event still go out.
            chatList?.items?.removeIf { (it.payload as? ChatItemData)?.id == characterId }
            val currentData = getCurrentData() ?: return
            chatFragment.dispatch(RemoveAction(currentData))
        }
        BdEventBus.default.post(ChatRemovedEvent(characterId, false))
    }

    /**
     * Builds a one-item menu with id 2, whose click data is the character, and passes the list
     * position to the click handler.
     */
    fun showCharacterMenu(character: AdoreCharacter, view: View, position: Int) {
        dismissMenu()
        anchorView = view
        val adapter = MenuAdapter().apply {
            setOnItemClick(MenuSelectHandler(this@ChatMenuController, position))
            val title = getResources().getString(2132214408)
            setItems(listOf(CommonMenuItem(2, title, iconRes = 2131494248, clickData = character)))
        }
        menuView = PopupMenuBuilder(getContext())
            .setAdapter(adapter)
            .setAnchor(MenuAnchor.locationOf(view))
            .build()
            ?.also { it.showInActivity(getContext() as? Activity) }
    }

    /**
     * The host activity passed to DialogManager may be null when the fragment is detached.
     */
    private fun showConfirmDialog(title: String, message: String, onConfirm: () -> Unit) {
        val config = ConfirmDialogConfig(getContext()).apply {
            this.title = title
            this.message = message
            this.confirmText = getResources().getString(2132214401)
            this.callback = ActionWrapper(onConfirm)
        }
        DialogManager.instance.show(config, getHostActivity())
    }

    /**
     * Item ids are 1 or 2, then 4, then 3. For example, a plain character already in the list gets
     * 2, 4 and 3, "collection_group_chat" gets 4 and 3, and "office_character" gets only 4.
     */
    fun showMessageMenu(data: ChatModel, view: View) {
        dismissMenu()
        anchorView = view
        val adapter = MenuAdapter().apply {
            setOnItemClick(MenuClickHandler(this@ChatMenuController, data))
        }
        val items = mutableListOf<CommonMenuItem>()
        if (data.type != "collection_group_chat" && data.type != "office_character") {
            val chatItem = data.payload as? ChatItemData
            val targetId = chatItem?.id
            // Comparing with true makes a null chat list count as not present, so the id 1 item is
            // offered.
            val isAdored = getChatList()?.any { (it.payload as? ChatItemData)?.id == targetId } == true
            if (isAdored) {
                val title = getResources().getString(2132214408)
                items.add(CommonMenuItem(2, title, iconRes = 2131494248, clickData = data))
            } else {
                val title = getResources().getString(2132214027)
                items.add(CommonMenuItem(1, title, iconRes = 2131494248, clickData = data))
            }
        }
        val clearTitle = getResources().getString(2132215318)
        items.add(CommonMenuItem(4, clearTitle, iconRes = 2131494211, clickData = data))
        if (data.type != "office_character") {
            val deleteTitle = getResources().getString(2132215320)
            items.add(CommonMenuItem(3, deleteTitle, 2131363285, 2131494463, data))
        }
        adapter.setItems(items)
        // Unlike showCharacterMenu, this popup is anchored to the view itself, with auto-adjust
        // switched on.
        menuView = PopupMenuBuilder(getContext())
            .setAdapter(adapter)
            .setAnchorView(view)
            .setAutoAdjust(true)
            .build()
            ?.also { it.showInActivity(getHostActivity()) }
    }

    /**
     * 根据收藏类列表项的数量刷新列表：
     * - 数量为 0：对消息分区派发 AdoreAction
     * - 数量为 1：按当前分页状态重新请求列表并派发 SelectAllAction
     */
    fun refreshAdoreSelection() {
        val filtered = getChatState().items.filter { CharacterKinds.isCollectionType(it.type) }
        // Two or more collection items fall through the when and do nothing.
        when (filtered.size) {
            0 -> {
                val messageItem = getChatState().items.firstOrNull { isMessageSection(it) }
                if (messageItem == null) return
                chatFragment.dispatch(AdoreAction(messageItem))
            }

            1 -> {
                // The unchecked cast throws ClassCastException if pagingState returns another
                // type.
                chatFragment.dispatch(SelectAllAction(chatFragment.requestBotList(chatFragment.pagingState() as GroupPagingState, true)))
            }
        }
    }
}
