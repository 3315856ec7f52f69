/*
 * Hosts a discovery list and keeps it in step with character and last-message events from the
 * app-wide event bus. The list is built lazily from a page component context tied to this
 * fragment's lifecycle, and its container becomes the fragment's view. onCreate creates the list
 * and subscribes; onDestroy unsubscribes. postIntentEvents turns intent extras into events, and
 * the companion functions apply received events to the list.
 */
package app.discovery2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseFragment
import component.ComponentContext
import app.discover.ubc.DiscoverUbcReporter
import app.net.api.LoadResult
import app.page.PageComponentContext
import com.baidu.searchbox.bdeventbus.BdEventBus
import com.baidu.xiaoyan.home.discovery.container.DiscoveryListCG

class DiscoveryFragment : BaseFragment() {

    private val cache = mutableMapOf<Int, View>()
    /**
     * Built on first access, which happens when discoveryList is created, because the list factory
     * reads it.
     */
    private val presenter: ComponentContext by lazy(PresenterFactory(this))

    private val discoveryList by lazy(DiscoveryListFactory(this))

    /**
     * Runs from onDestroyView, so cached views are dropped with the view hierarchy.
     */
    override fun clearEntries() {

        cache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access of discoveryList creates it, so onCreateView returns the container of
        // the list that is already observing the lifecycle.
        lifecycle.addObserver(discoveryList)
        registerEvents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return discoveryList.containerView
    }

    override fun onDestroy() {
        super.onDestroy()
        BdEventBus.default.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearEntries()
    }

    override fun onResume() {
        super.onResume()
        DiscoverUbcReporter.reportPageDuration()
    }


    private fun registerEvents() {
        BdEventBus.default.register(this, CharacterUpdateEvent::class.java, 1, PresenterObserver(this))
        BdEventBus.default.register(this, LastMessageEvent::class.java, 1, LastMessageObserver(this))
    }

    /**
     * Posts a clear event first, then a character update even when characterId is null. A
     * last-message event is posted only for a non-null, non-empty extra: "" posts nothing, "hi"
     * posts one event.
     */
    fun postIntentEvents(intent: Intent?) {
        val characterId = intent?.getStringExtra("characterId")
        val lastMessage = intent?.getStringExtra("last_message_result")
        BdEventBus.default.post(ClearEvent())
        BdEventBus.default.post(CharacterUpdateEvent(characterId, true))
        if (lastMessage != null && lastMessage.length > 0) {
            BdEventBus.default.post(LastMessageEvent(characterId, lastMessage))
        }
    }

    fun resetList(reset: LoadResult){
        discoveryList.setLoadResult(reset)
    }


    private class PresenterFactory(val fragment: DiscoveryFragment) : () -> PageComponentContext {
        override fun invoke(): PageComponentContext {
            // Falls back to the fragment's context when no activity is attached.
            val context = fragment.activity ?: fragment.context
            val lifecycle = fragment.lifecycle
            return PageComponentContext(context, lifecycle)
        }
    }

    private class DiscoveryListFactory(val fragment : DiscoveryFragment) : () -> DiscoveryListCG{
        override fun invoke(): DiscoveryListCG {
            return DiscoveryListCG(fragment.presenter)
        }
    }

    companion object {

        var enabled = false

        fun dispatchUpdate(fragment : DiscoveryFragment , updateData : CharacterUpdateEvent){
            applyUpdate(fragment, updateData)
        }
        fun dispatchLastMessage(fragment : DiscoveryFragment , updateData : LastMessageEvent){
            applyLastMessage(fragment , updateData)
        }

        fun applyUpdate(fragment : DiscoveryFragment , updateData : CharacterUpdateEvent){
            // A null id skips the update, so events built from an intent without "characterId"
            // change nothing.
            updateData.characterId?.let {
                fragment.discoveryList.updateCharacter(it,updateData.updated)
            }
        }
        fun applyLastMessage(fragment : DiscoveryFragment , updateData : LastMessageEvent){
            updateData.characterId?.let {
                fragment.discoveryList.updateLastMessage(it,updateData.lastMessage)
            }
        }
    }
}
