/*
 * Acts only on RefreshList: it may show the adore guide, save the first list item and post a
 * visibility event, then clears attached.
 */
package app.chat.home

import androidx.lifecycle.lifecycleScope
import app.chat2.isChatEnabled
import app.items.ChatEvent
import app.items.RefreshList
import com.baidu.searchbox.bdeventbus.BdEventBus
import oq0.AppForegroundProvider
import xi.ChatModel

class ChatStateObserver(
    private val fragment: CharacterListFragment
) : (ChatEvent) -> Unit {
    override fun invoke(chatEvent: ChatEvent) {
        onChatEvent(chatEvent)
    }

    fun onChatEvent(chatEvent: ChatEvent) {
        if (chatEvent is RefreshList) {
            if (isChatEnabled()) {
                // Waits until the fragment is resumed.
                fragment.lifecycleScope.launchWhenResumed {
                    // Skip while a dialog is being shown
                    if (AppForegroundProvider.instance.getLastEvent().getType() != "dialog_show") {
                        // Posting defers the guide to the view's queue, and a null rootView skips
                        // it.
                        fragment.rootView?.post { fragment.showAdoreGuide() }
                    }
                }
            }
            if (chatEvent.refresh) {
                fragment.lifecycleScope.launchWhenCreated {
                    // getOrNull yields null for an empty list instead of throwing.
                    CardInfoRequest.repository.saveChat(
                        fragment.context,
                        fragment.currentState().items.getOrNull(0) as ChatModel?
                    )
                }
            }
            if (!fragment.attached) {
                BdEventBus.getDefault().post(ChatVisibilityEvent(true))
            }
            // A later RefreshList posts the event again unless attached is set true first.
            fragment.attached = false
        }
    }
}
