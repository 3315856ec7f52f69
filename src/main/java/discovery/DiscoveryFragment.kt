/*
 * Hosts a discovery list component and keeps it current by passing event-bus events to it. The
 * presenter and the list are built lazily. The list is first read in onCreate, where it joins the
 * fragment lifecycle before the event handlers are registered, and its view becomes the fragment's
 * view. Each handler unpacks one event and calls one list method. Handlers stay registered from
 * onCreate until onDestroy.
 */
package discovery

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.discovery2.CharacterUpdateEvent
import app.discovery2.LastMessageEvent
import app.net.api.LoadResult
import base.BaseFragment
import chat.ChatRemovedEvent
import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.home.discovery.container.DiscoveryListCG
import component.ComponentContext
import intimacy.CharacterLevel
import app.chat3.ChatActivityPresenter
import app.event.TeenageModeUpdateEvent
import unlock.UnlockEvent

class DiscoveryFragment : BaseFragment() {

    companion object {
        var unlocked = false
    }

    /**
     * Falls back to requireContext, which throws when the fragment has no host, so the first read
     * must come after attachment.
     */
    private val presenterLazy = lazy {
        ChatActivityPresenter(activity ?: requireContext(), lifecycle)
    }

    private val discoveryListLazy = lazy {
        DiscoveryListCG(getPresenter())
    }

    private val discoveryList by discoveryListLazy
    private val cache = mutableMapOf<Any, Any>()
    var unlockCallback: (() -> Unit)? = null

    /**
     * The first call builds the presenter, and the as cast throws if it is not a ComponentContext.
     */
    fun getPresenter(): ComponentContext {
        return presenterLazy.value as ComponentContext
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return discoveryList.getView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observing before registerEvents means the list already follows the lifecycle when the
        // first event reaches a handler.
        lifecycle.addObserver(discoveryList)
        registerEvents()
    }

    fun registerEvents() {
        BdEventBus.getDefault().also {
            it.register(this@DiscoveryFragment, CharacterUpdateEvent::class.java, 1) { e -> onCharacterUpdated(e) }
            it.register(this@DiscoveryFragment, LastMessageEvent::class.java) { e -> onCharacterStateChanged(e) }
            it.register(this@DiscoveryFragment, CharacterLevel::class.java) { e -> onCharacterLevelChanged(e) }
            it.register(this@DiscoveryFragment, ChatRemovedEvent::class.java) { e -> onChatRemoved(e) }
            it.register(this@DiscoveryFragment, RefreshEvent::class.java) { e -> onRefreshEvent(e) }
            it.register(this@DiscoveryFragment, UnlockEvent::class.java) { e -> onUnlockEvent(e) }
            it.register(this@DiscoveryFragment, TeenageModeUpdateEvent::class.java) { e -> onTeenageModeUpdated(e) }
        }
    }

    /**
     * The id is null when the extra is absent, and onCharacterUpdated then drops the update, but
     * DiscoveryEnterEvent is still posted.
     */
    fun handleIntent(intent: Intent?) {
        val characterId = intent?.getStringExtra("characterId")
        BdEventBus.getDefault().also {
            it.post(DiscoveryEnterEvent())
            it.post(CharacterUpdateEvent(characterId, true))
        }
    }

    fun onReset(reset: LoadResult) {
        discoveryList.setData(reset)
    }

    private fun showToast(message: String?) {
        if (!message.isNullOrEmpty()) {
            UniversalToast.makeText(context, message)
                .setToastLocation(ToastLocation.MIDDLE)
                .show()
        }
    }

    /**
     * Null, zero or negative counts show nothing, while a count of 3 is formatted into the
     * resource string and shown mid-screen.
     */
    fun showUnlockedToast(unShowCharacterNum: Int?) {
        unShowCharacterNum?.takeIf { it > 0 }?.let {
            val message = resources.getString(2132215187)
            val formattedMessage = String.format(message, it)
            showToast(formattedMessage)
        }
    }

    /**
     * 选中角色的刷新逻辑
     */
    fun onCharacterUpdated(characterEvent: CharacterUpdateEvent) {
        characterEvent.characterId?.let {
            discoveryList.onCharacterChanged(it, characterEvent.updated)
        }
    }

    fun onCharacterStateChanged(stateEvent: LastMessageEvent) {
        stateEvent.characterId?.let { discoveryList.onCharacterUpdated(it, stateEvent.lastMessage) }
    }

    fun onCharacterLevelChanged(characterLevel: CharacterLevel) {
        // Goes through the same list method as LastMessageEvent, passing the level where that
        // handler passes the message.
        discoveryList.onCharacterUpdated(characterLevel.characterId, characterLevel.level)
    }

    fun onChatRemoved(chatRemovedEvent: ChatRemovedEvent) {
        discoveryList.onItemFollowChanged(chatRemovedEvent.id, chatRemovedEvent.followed)
    }

    /**
     * The event's contents are not read, and any RefreshEvent reloads the initial data.
     */
    fun onRefreshEvent(refreshEvent: RefreshEvent) {
        discoveryList.loadInitialData()
    }

    fun onUnlockEvent(unlockEvent: UnlockEvent) {
        // unlockCallback runs before the toast. A result that is not an Int becomes null, so no
        // toast is shown.
        discoveryList.collectItems {
            unlockCallback?.invoke()
            showUnlockedToast(it as? Int)
        }
    }

    fun onTeenageModeUpdated(teenageModeEvent: TeenageModeUpdateEvent) {
        // Refreshes unless modeOn and ban are both true, so modeOn true with ban false still
        // refreshes.
        if (!teenageModeEvent.modeOn || !teenageModeEvent.ban) {
            discoveryList.notifyRefresh()
        }
    }

    override fun clearCache() {
        cache.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registration in onCreate, so handlers stop reaching the list once the
        // fragment is destroyed.
        BdEventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
