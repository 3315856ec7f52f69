package com.baidu.newapp.flow.component

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.m_2
import androidx.lifecycle.n_2
import com.baidu.newapp.flow.arch.ComponentLifecycle
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import ve.Action2
import ve.ActionResult
import ve.AuthErrorRunnable
import ve.ComponentContext
import ve.LicenseCallback
import app.chain.ChainDriver
import app.chain.StateChain
import app.flow2.launchCollect
import app.flow2.safeFlow

abstract class AbsFlowComponent(componentContext: ve.ComponentContext) :
    ve.AuthErrorRunnable, LicenseCallback, ComponentLifecycle, n_2, m_2 {
    private val events = MutableSharedFlow<Action2>()
    private val entries = mutableMapOf<Any, Any?>()
    val componentContext = componentContext

    override val lifecycle: Lifecycle
        get() = componentContext.lifecycle

    // Chains run on the lifecycle scope; every state they produce passes mapState and lands in the state flow.
    private val chain: ChainDriver = ChainDriver(lifecycleScope) {
        mapNotNull { mapState(it) }.onEach { emitState(it) }
    }
    suspend fun emitState(state: ActionResult) {
        stateSource().emit(state)
    }
    suspend fun sendEvent(action: Action2) {
        events.emit(action)
    }
    /**
     * A read-only view, so callers cannot emit into the state source through it.
     */
    fun stateFlow(): StateFlow<ActionResult> = stateSource().asStateFlow()

    /**
     * Returning null drops a chain state instead of publishing it.
     */
    open fun mapState(state: ActionResult): ActionResult? {
        return state
    }

    /**
     * The returned function registers its argument with the signal's handler on this lifecycle
     * scope. If no handler is found, the call does nothing.
     */
    fun AbsFlowComponent.onSignal(
        signal: KClass<*>
    ): (Function1<*, *>) -> Unit = { action ->
        val handler = this.componentContext.signalCenter.find(signal)
        handler?.register(this.lifecycleScope, this, action)
    }
    /**
     * Each action is emitted as an event before it is reduced. Null reductions are dropped, and
     * reduced states go straight to emitState without passing through mapState.
     */
    override fun onCreate() {
        actions().onEach { action ->
            sendEvent(action)
        }.map { reduce(it) }.safeFlow(javaClass.simpleName).filterNotNull()
            .launchCollect(lifecycleScope) { emitState(it) }

        // initialize always runs before onReady, and both run after collection of actions has been
        // started.
        initialize()
        onReady()
    }
    override fun onDestroy() {}
    override fun onPause() {}
    override fun onResume() {}
    override fun onStart() {}
    override fun onStop() {}
    open fun onReady() {}

    abstract fun stateSource(): MutableStateFlow<ActionResult>
    fun execChain(chain: StateChain) =  this.chain.startChain(chain)
    fun removeChain(tag: String) = chain.cancelChains(tag)
}
