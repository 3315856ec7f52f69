/*
 * Provides an abstract base for an item component nested inside a parent component. It lazily
 * builds an arch manager, a data store, a view holder and a state listener, and setupViews wires
 * them in a fixed order: render model, onPrepareBind, arch manager attach, channel observers, then
 * action channels. The view holder's listener forwards bind, attach and detach events into the
 * data store and the subclass. onDestroy detaches the observers, clears the listener and releases
 * the data store. Child lookups from the arch manager go to the parent component unless
 * shouldResolve rejects the class.
 */
package com.baidu.searchbox.video.component.base

import android.app.Activity
import android.view.View
import androidx.lifecycle.Observer
import com.baidu.searchbox.feed.detail.arch.ComponentArchManager
import com.baidu.searchbox.feed.detail.arch.ext.NestedAction
import com.baidu.searchbox.feed.detail.arch.ext.NestedComponent
import com.baidu.searchbox.feed.detail.arch.ext.NestedViewHolder
import com.baidu.searchbox.feed.detail.frame.Action
import ix.ChildLookup
import jx.ChildComponent
import jx.ItemData
import kx.ActionChannels
import kx.ComponentAwareState
import kx.InterceptorChannels
import lx.ArchState
import lx.ArchStore
import lx.DataStore
import mx.RenderModel
import sa0.AttachObserver
import sa0.CallbackWrapper
import sa0.ComponentHost
import sa0.DetachObserver
import sa0.PendingActions

abstract class AbsItemComponent : NestedComponent(), ComponentHost {

    /**
     * Read from the parent once, on first access; when it is null, every archStore?. step below is
     * skipped.
     */
    val archStore: ArchStore? by lazy {
        getParentComponent().getStore()
    }
    val componentArchManager: ComponentArchManager by lazy {
        createArchManager().apply {
            // The arch manager resolves children through ChildLookupImpl, which defers to the
            // parent component.
            childLookup = this@AbsItemComponent.childLookup
        }
    }

    val dataStore: DataStore by lazy {
        createDataStore()
    }

    /**
     * First access runs createViewHolder, which in turn forces componentArchManager and
     * stateListener to be built.
     */
    val viewHolder: NestedViewHolder by lazy {
        createViewHolder()
    }

    val stateListener: NestedViewHolder.StateListener by lazy {
        createStateListener()
    }

    // Observers for the primary and secondary channels
    private val stateObserver: Observer<Action> = AttachObserver(this)
    private val extraObserver: Observer<Action> = DetachObserver(this)

    private val childLookup : ChildLookup = ChildLookupImpl(this)

    open fun createArchManager(): ComponentArchManager {
        return ComponentArchManager()
    }

    open fun createViewHolder(): NestedViewHolder {
        return NestedViewHolder(getContext()).apply {
            // The arch manager's root view is added before the listener is set, so the holder
            // already has content when events start arriving.
            addView(componentArchManager.getRootView())
            setStateListener(this@AbsItemComponent.stateListener)
        }
    }

    fun createStateListener(): ViewStateListener {
        return ViewStateListener(this)
    }

    /**
     * Uses the local data store; if InterceptorChannels or its primary is absent, nothing is
     * registered.
     */
    fun observePrimary() {
        val primaryLiveData =
            dataStore.find(InterceptorChannels::class.java)?.primary
        primaryLiveData?.g(stateObserver)
    }

    /**
     * Unlike the primary channel, the secondary one comes from the parent's store.
     */
    fun observeSecondary() {
        val secondaryLiveData =
            archStore?.query(InterceptorChannels::class.java)?.secondary
        secondaryLiveData?.g(extraObserver)
    }

    fun bindActionChannels() {
        dataStore.find(ActionChannels::class.java)?.actions?.observe(this, CallbackWrapper(this))
    }

    fun attachArchManager() {
        // A non-Activity context returns before the data store is set, so the arch manager is
        // never attached.
        val activity = getContext() as? Activity? ?: return
        componentArchManager.setDataStore(dataStore)
        componentArchManager.attach(activity, getStoreHandle().lifecycle, getItemData())
        componentArchManager.parentConfig = getParentComponent().config
    }

    /**
     * Pending classes are flushed before prepare and initData, and the parent store is told only
     * after local data is ready.
     */
    open fun onServiceRegistered() {
        unregisterActions()
        prepare()
        initData()
        archStore?.emit(NestedAction.TransmitServiceRegistered)
    }

    open fun attachToScreen(tag: String) {
        getStoreHandle().onAttach()
        dataStore.dispatch(NestedAction.OnAttachToScreen)
    }

    /**
     * Mirrors attachToScreen in reverse: the data store hears of the detach before the store
     * handle does.
     */
    open fun detachFromScreen(tag: String) {
        dataStore.dispatch(NestedAction.OnDetachFromScreen)
        getStoreHandle().onDetach()
    }

    /**
     * Only ComponentHost is refused, so looking it up yields null instead of the parent's match.
     */
    open fun shouldResolve(component: Class<*>): Boolean {
        if (component == ComponentHost::class.java) {
            return false
        }
        return true
    }

    /**
     * The channel is reached through the store state's sub-state rather than query, as
     * observeSecondary does.
     */
    fun removeSecondaryObserver() {
        val secondaryLiveData =
            (archStore?.getState() as ArchState?)?.getSubState(InterceptorChannels::class.java)?.secondary
        secondaryLiveData?.k(extraObserver)
    }

    fun removePrimaryObserver() {
        val primaryLiveData =
            (archStore?.getState() as ArchState?)?.getSubState(InterceptorChannels::class.java)?.primary
        primaryLiveData?.k(stateObserver)
    }

    /**
     * With pending classes A and B, the parent processes A then B, and the list is cleared so a
     * repeat call does nothing.
     */
    fun unregisterActions() {
        // Hand each pending class to the parent component, then empty the list
        val pendingClasses = (archStore?.getState() as? ComponentAwareState)
            ?.getComponentState(PendingActions::class.java)?.classes
        pendingClasses?.forEach { getParentComponent().processPending(it) }
        pendingClasses?.clear()
    }

    abstract fun getItemData(): ItemData

    abstract fun createDataStore(): DataStore

    abstract fun initData()

    abstract fun bindData(position: Int, data: Any?)

    abstract fun createRenderModel(): RenderModel

    open fun prepare() {}

    abstract fun onPrepareBind()

    /**
     * Observers are registered only after the arch manager is attached.
     */
    override fun setupViews() {
        archStore?.query(PendingActions::class.java)
        setRenderModel(createRenderModel())
        onPrepareBind()
        attachArchManager()
        observePrimary()
        observeSecondary()
        bindActionChannels()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeSecondaryObserver()
        removePrimaryObserver()
        // Cleared so that later holder events no longer reach a destroyed component.
        viewHolder.setStateListener(null)
        dataStore.release()
    }

    override fun getView(): View {
        return viewHolder
    }

    override fun getArchManager(): ComponentArchManager {
        return componentArchManager
    }

    inner class ViewStateListener(val component: AbsItemComponent) : NestedViewHolder.StateListener {
        override fun onBind(position: Int, data: Any?) {
            // The data store receives the bind action before the subclass's bindData runs.
            component.dataStore.dispatch(NestedAction.OnBindData(position, data))
            component.bindData(position, data)
        }

        override fun onAttach(tag: String) {
            component.attachToScreen(tag)
        }

        override fun onDetach(tag: String) {
            component.detachFromScreen(tag)
        }
    }

    inner class ChildLookupImpl(private val component: AbsItemComponent) : ChildLookup {
        override fun lookup(clazz: Class<*>): ChildComponent? {
            if (component.shouldResolve(clazz)) {
                return component.getParentComponent().findComponent(clazz)
            }
            return null
        }
    }

    companion object {
        @JvmStatic
        fun handleNestedAction(target: AbsItemComponent, action: NestedAction) {
            // Any other action is ignored.
            if (action is NestedAction.TransmitServiceRegistered) {
                target.onServiceRegistered()
            }
        }

        /**
         * Both helpers hand the action to the target's store handle; they differ only in calling
         * post or send.
         */
        @JvmStatic
        fun postAction(target: AbsItemComponent, action: Action) {
            target.getStoreHandle().post(action)
        }

        @JvmStatic
        fun sendAction(target: AbsItemComponent, action: Action) {
            target.getStoreHandle().send(action)
        }
    }
}
