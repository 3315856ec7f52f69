package discovery

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import character.CharacterStateEvent
import chat.ChatRemovedEvent
import com.baidu.android.ext.widget.toast.ToastLocation
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.home.discovery.container.DiscoveryListCG
import component.ComponentContext
import feed.FeedBoxResponse
import intimacy.CharacterLevel
import app.chat3.ChatActivityPresenter
import app.event.TeenageModeUpdateEvent
import app.discover.ubc.DiscoverUbcReporter
import unlock.UnlockEvent

class DiscoveryFragment : BaseFragment() {

    companion object {
        /**
         * Held in the companion, so every instance of this fragment shares it.
         */
        var unlocked = false
    }

    private val presenterLazy = lazy {
        // Built on first access. Falls back to the context when no activity is attached.
        ChatActivityPresenter(activity ?: context, lifecycle)
    }

    private val discoveryListLazy = lazy {
        DiscoveryListCG(getPresenter())
    }

    private val discoveryList by discoveryListLazy
    private val cache = mutableMapOf<Any, Any>()
    var unlockCallback: (() -> Unit)? = null

    fun getPresenter(): ComponentContext {
        return presenterLazy.value as ComponentContext
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return discoveryList.getView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // First access to discoveryList here also builds the presenter, so both exist before
        // onCreateView asks for the view.
        lifecycle.addObserver(discoveryList)
        registerEvents()
    }

    fun registerEvents() {
        // Every listener is registered with this fragment as owner, so the single unregister in
        // onDestroy removes them all.
        BdEventBus.getDefault().also {
            it.register(this@DiscoveryFragment, CharacterSelectedEvent::class.java, 1, CharacterUpdateListener(this@DiscoveryFragment))
            it.register(this@DiscoveryFragment, CharacterStateEvent::class.java, CharacterStateListener(this@DiscoveryFragment))
            it.register(this@DiscoveryFragment, CharacterLevel::class.java, CharacterLevelListener(this@DiscoveryFragment))
            it.register(this@DiscoveryFragment, ChatRemovedEvent::class.java, ChatRemovedListener(this@DiscoveryFragment))
            it.register(this@DiscoveryFragment, RefreshEvent::class.java, RefreshEventListener(this@DiscoveryFragment))
            it.register(this@DiscoveryFragment, UnlockEvent::class.java, UnlockEventListener(this@DiscoveryFragment))
            it.register(this@DiscoveryFragment, TeenageModeUpdateEvent::class.java, TeenageModeListener(this@DiscoveryFragment))
        }
    }

    fun handleIntent(intent: Intent?) {
        val characterId = intent?.getStringExtra("characterId")
        BdEventBus.getDefault().also {
            it.post(DiscoveryEnterEvent())
            // Posted even when the intent carries no characterId. onCharacterUpdated ignores a
            // null id.
            it.post(CharacterSelectedEvent(characterId, true))
        }
    }

    fun onReset(reset: FeedBoxResponse) {
        discoveryList.setData(reset)
    }

    private fun showToast(message: String?) {
        if (!message.isNullOrEmpty()) {
            UniversalToast.makeText(context, message)
                .o(ToastLocation.MIDDLE)
                .q(true)
                .show()
        }
    }

    fun showUnlockedToast(unShowCharacterNum: Int?) {
        // A null, zero or negative count shows no toast.
        unShowCharacterNum?.takeIf { it > 0 }?.let {
            val message = resources.getString(2132215187)
            val formattedMessage = String.format(message, it)
            showToast(formattedMessage)
        }
    }

    /**
     * 选中角色的刷新逻辑
     */
    fun onCharacterUpdated(characterEvent: CharacterSelectedEvent) {
        characterEvent.characterId?.let {
            discoveryList.updateGroupState(it, characterEvent.selected)
        }
    }

    fun onCharacterStateChanged(stateEvent: CharacterStateEvent) {
        discoveryList.updateCharacterState(stateEvent.id.toString(), stateEvent.state)
    }

    fun onCharacterLevelChanged(characterLevel: CharacterLevel) {
        discoveryList.updateCharacterState(characterLevel.characterId, characterLevel.level)
    }

    fun onChatRemoved(chatRemovedEvent: ChatRemovedEvent) {
        discoveryList.onItemFollowChanged(chatRemovedEvent.id, chatRemovedEvent.followed)
    }

    fun onRefreshEvent(refreshEvent: RefreshEvent) {
        discoveryList.loadInitialData()
    }

    fun onUnlockEvent(unlockEvent: UnlockEvent) {
        discoveryList.collectItems {
            // The callback runs before the toast, each time collectItems calls back.
            unlockCallback?.invoke()
            showUnlockedToast(it)
        }
    }

    fun onTeenageModeUpdated(teenageModeEvent: TeenageModeUpdateEvent) {
        // Refreshes unless both modeOn and ban are set. For example, modeOn true with ban false
        // still refreshes.
        if (!teenageModeEvent.modeOn || !teenageModeEvent.ban) {
            discoveryList.notifyRefresh()
        }
    }

    override fun clearCache() {
        cache.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        BdEventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        DiscoverUbcReporter.reportPageLeave()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied with the view, while the fragment and its event listeners may
        // outlive it.
        clearCache()
    }
}
